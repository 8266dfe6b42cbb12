/*
 * Uses EntitySetsJsonWriter and WebRequestContext from outside their package. The writer is called
 * twice on one instance, and both calls must give the same document. The request context is built
 * on servlet interfaces made by dynamic proxies that answer from fixed maps.
 */
package web;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

import FenvaNix.EntitySetsJsonWriter;
import FenvaNix.WebRequestContext;

/**
 * The library's web parts used from a package of its own, as a servlet would use
 * them.
 */
class WebPartsJobTest {

    @Test
    void entitySetsJsonWriterWritesEachDocumentAfresh() {
        EntitySetsJsonWriter writer = new EntitySetsJsonWriter();
        String json = "{\r\n\"d\" : {\r\n\"EntitySets\" : [\r\n\"Invoices\", \"Contacts\"\r\n]\r\n}\r\n}";
        assertEquals(json, writer.write("EntitySets", List.of("Invoices", "Contacts")));
        assertEquals(json, writer.write("EntitySets", List.of("Invoices", "Contacts")));
    }

    /** A servlet object answering from a map ("method:first argument"); the first commit has none. */
    static <T> T servletStub(Class<T> type, Map<String, Object> answers) {
        // Each call is looked up as the method name plus, when it has arguments, a colon and the
        // first argument, so getHeader("Accept") becomes getHeader:Accept. Any call not in the map
        // returns null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> answers.get(method.getName() + (args == null ? "" : ":" + args[0]))));
    }

    @Test
    void webRequestContextReadsParameterHeaderAndSessionAttribute() {
        HttpSession session = servletStub(HttpSession.class, Map.of("getAttribute:user", "alice"));
        HttpServletRequest request = servletStub(HttpServletRequest.class,
                Map.of("getParameter:q", "1", "getHeader:Accept", "text/plain", "getSession", session));
        WebRequestContext context = new WebRequestContext(null, request, null);
        assertEquals("1", context.getRequestData().getParameter("q"));
        assertEquals("text/plain", context.getRequestData().getHeader("Accept"));
        assertEquals("alice", context.getSessionData().getAttribute("user"));
    }
}
