package com.net.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

public class RequestParamsTest {

    private static RequestParams params() {
        RequestParams params = new RequestParams("q", "a b&c");
        params.putList("ids", new ArrayList<>(Arrays.asList("1", "2")));
        return params;
    }

    @Test
    public void stringsAndListsMakeAnUrlEncodedBody() throws Exception {
        RequestParams params = params();
        assertEquals("q=a+b%26c&ids=1&ids=2", params.toEncodedString());
        assertEquals("q=a b&c&ids=1&ids=2", params.toString());
        HttpEntity entity = params.buildEntity();
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", entity.getContentType().getValue());
        assertEquals("q=a+b%26c&ids=1&ids=2", EntityUtils.toString(entity));
    }

    @Test
    public void aStreamMakesAMultipartBodyWithEveryPart() throws Exception {
        RequestParams params = params();
        params.putStreamWithContentType("clip", new ByteArrayInputStream("VIDEO".getBytes(StandardCharsets.UTF_8)),
                "clip.mp4", "video/mp4");
        assertEquals("q=a b&c&clip=FILE&ids=1&ids=2", params.toString());
        HttpEntity entity = params.buildEntity();
        assertTrue(entity.getContentType().getValue().startsWith("multipart/form-data; boundary="));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        String body = out.toString("UTF-8");
        assertTrue(body, body.contains("name=\"q\"\r\n"));
        assertTrue(body, body.contains("a b&c"));
        assertTrue(body, body.contains("name=\"clip\"; filename=\"clip.mp4\"\r\nContent-Type: video/mp4\r\n\r\nVIDEO"));
        assertTrue(body, body.indexOf("name=\"ids\"") < body.lastIndexOf("name=\"ids\""));
    }
}
