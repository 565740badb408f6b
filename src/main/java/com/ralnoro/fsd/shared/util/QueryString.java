package com.ralnoro.fsd.shared.util;

/**
 * The parameters of a request (headers, cookies, query parameters) as handed to single sign-on.
 */
public class QueryString
{
}
