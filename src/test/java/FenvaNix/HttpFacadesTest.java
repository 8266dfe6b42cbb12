package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * HTTP requests through the two HTTP facades, against apache2 on 127.0.0.1:9501
 * (.ci/services/E_http.sh; /cgi-bin/env answers with the request's method, query string, content
 * type and body). The facades' member names are their own: in HttpClient2 setParam is Get,
 * setCharsetName is Post, setQuery is Delete, getRawData is TransferredData; in ConnectionSettings3 addOption is
 * AddFormVar, sendFile is SubmitTo, getResponseBytes is TransferredData.
 */
class HttpFacadesTest {
    private static final String ENV = "http://127.0.0.1:9501/cgi-bin/env";

    @Test
    void httpClient2GetsAndPostsAndPassesEventsOn() {
        List<String> events = new ArrayList<>();
        HttpClient2 http = new HttpClient2(new EventListener() {
            @Override
            public void onEntry(String httpVersion, int statusCode, String description) {
                events.add("status " + statusCode);
            }

            @Override
            public void onMessage(String field, String value) {
                events.add("header " + field.toLowerCase());
            }
        });
        http.setParam(ENV + "?a=1");
        String body = new String(http.getRawData());
        assertTrue(body.contains("METHOD=GET") && body.contains("QUERY=a=1"), body);
        assertTrue(http.getFilePath().contains("200"), http.getFilePath());
        assertTrue(events.contains("status 200") && events.contains("header content-type"), events.toString());

        http.setRealm("text/plain");
        http.setDataString("x=2");
        http.setCharsetName(ENV);
        body = new String(http.getRawData());
        assertTrue(body.contains("METHOD=POST") && body.contains("TYPE=text/plain") && body.contains("BODY=x=2"), body);

        // GET and DELETE after the post announce no body, so apache answers at once.
        http.setTimeout(5);
        http.setParam(ENV);
        assertTrue(new String(http.getRawData()).contains("METHOD=GET\nQUERY=\nTYPE=\nBODY=\n"), new String(http.getRawData()));
        http.setQuery(ENV);
        assertTrue(new String(http.getRawData()).contains("METHOD=DELETE\nQUERY=\nTYPE=\nBODY=\n"), new String(http.getRawData()));
        http.close();
    }

    @Test
    void connectionSettings3SubmitsItsFormByGetAndPost() {
        List<String> events = new ArrayList<>();
        ConnectionSettings3 form = new ConnectionSettings3(new EventHandler() {
            @Override
            public void onEvent(String httpVersion, int statusCode, String description) {
                events.add("status " + statusCode);
            }
        });
        form.addOption("name", "a b&c");
        form.setEncodingType(ConnectionSettings3.ENCODING_QUERY_STRING);
        form.sendFile(ENV);
        String body = new String(form.getResponseBytes());
        assertTrue(body.contains("METHOD=GET") && body.contains("QUERY=name=a+b%26c"), body);

        form.setEncodingType(ConnectionSettings3.ENCODING_URL);
        form.sendFile(ENV);
        body = new String(form.getResponseBytes());
        assertTrue(body.contains("METHOD=POST") && body.contains("TYPE=application/x-www-form-urlencoded")
                && body.contains("BODY=name=a+b%26c"), body);
        assertEquals(List.of("status 200", "status 200"), events);
        form.close();
    }

    @Test
    void connectionSettings3PostsMultipartAndRefusesAnUnknownEncoding() {
        ConnectionSettings3 form = new ConnectionSettings3();
        form.addOption("note", "x y");
        form.setEncodingType(ConnectionSettings3.ENCODING_MULTIPART);
        form.sendFile(ENV);
        String body = new String(form.getResponseBytes());
        assertTrue(body.contains("TYPE=multipart/form-data; boundary=")
                && body.contains("Content-Disposition: form-data; name=\"note\"") && body.contains("x y"), body);
        assertThrows(MailRuntimeException.class, () -> form.setEncodingType(3));
        assertEquals(ConnectionSettings3.ENCODING_MULTIPART, form.getEncodingType());
        form.close();
    }
}
