/*
 * Tests that writeResponseJSON writes a serializable object as text/plain JSON, indented three
 * spaces per level, and wraps it in parentheses when the request sets surroundWithParentheses to
 * true.
 */
package com.ralnoro.fsd.shared.web.util;

import static org.junit.Assert.assertEquals;

import com.ralnoro.fsd.shared.json.JSONSerializable;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class WebJSONUtilTest {

    private static final JSONSerializable ORDER = encoder -> {
        // A LinkedHashMap keeps insertion order, so the keys come out as name, lines, note,
        // matching the expected text.
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("name", "a \"b\"");
        order.put("lines", Arrays.asList(1, true, null));
        // A nested serializable that encodes an empty String array, expected as [].
        order.put("note", (JSONSerializable) nested -> nested.encode(new String[0]));
        encoder.encode(order);
    };

    /**
     * Each call uses a fresh response and checks its content type before returning the body.
     */
    private String write(MockHttpServletRequest request) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        WebJSONUtil.writeResponseJSON(ORDER, request, response);
        assertEquals("text/plain", response.getContentType());
        return response.getContentAsString();
    }

    @Test
    public void writesTheObjectAsIndentedJSON() throws Exception {
        String json = "{\n   \"name\": \"a \\\"b\\\"\",\n   \"lines\": [\n      1,\n      true,\n      null\n   ],"
            + "\n   \"note\": []\n}";
        assertEquals(json, write(new MockHttpServletRequest()));

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("surroundWithParentheses", "true");
        assertEquals("(" + json + ")", write(request));
    }
}
