package com.ralnoro.fsd.shared.web.util;

import com.ralnoro.fsd.shared.json.JSONEncoder;
import com.ralnoro.fsd.shared.json.JSONSerializable;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Util class for reading/writing JSON over HTTP.
 */
public class WebJSONUtil
{
    /** name of HTTP parameter for surrounding JSON in parentheses */
    private static final String PARAM_SURROUND_WITH_PARENTHESES = "surroundWithParentheses";

    /**
     * writes JSON response.  (Surrounding parentheses are added to JSON when the request parameter asks for them,
     * so that a prettyprint page can evaluate to a json object)
     *
     * @param jsonableObj object for serialization in JSON format
     * @param request HTTP request
     * @param response HTTP response
     * @throws IOException if error writing JSON to response
     */
    public static void writeResponseJSON(JSONSerializable jsonableObj, HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        // Only the exact string "true" turns on the parentheses; anything else, or no parameter,
        // leaves them off.
        final boolean surroundWithParentheses = "true".equals(request.getParameter(PARAM_SURROUND_WITH_PARENTHESES));

        // The writer is taken before the content type is set; by the servlet API, a content type
        // set after getWriter does not change the character encoding already chosen.
        final PrintWriter out = response.getWriter();
        response.setContentType("text/plain");

        JSONEncoder jsonEncoder = new JSONEncoder();
        jsonEncoder.setSurroundWithParentheses(surroundWithParentheses);
        jsonEncoder.setIncludeWhiteSpace(true);

        jsonEncoder.encodeBegin(out);
        jsonableObj.encodeAsJSON(jsonEncoder);
        jsonEncoder.encodeEnd();
        // Closing the writer commits and ends the response, so nothing more can be written to it
        // after this call.
        out.close();
    }
}
