/*
 * Drives ClientFacade against a local OData service at SERVICE to create, list, update and delete
 * entries, and checks that an update to an entry changed meanwhile is refused. Each test uses a
 * new entity set name built from nanoTime, so keys start at 1 and earlier runs do not interfere.
 * The first test records each status code reported to the listener. The rest is checked through
 * getPropertyValue, getRetryCount and the EngineException causes of thrown
 * ClientRuntimeExceptions.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The OData job through ClientFacade and its engine, against the OData stand-in that
 * .ci/services/F_odata.sh starts on 127.0.0.1:9310 (stubs/ODataStub.java).
 */
class ODataJobTest {

  private static final String SERVICE = "http://127.0.0.1:9310/";

  @Test
  void entriesAreListedCreatedUpdatedAndDeleted() {
    String set = "Books" + System.nanoTime();
    List<Integer> statuses = new ArrayList<>();
    ClientFacade c = new ClientFacade(new ClientListener() {
      @Override
      public void status(String httpVersion, int statusCode, String description) {
        statuses.add(statusCode);
      }
    });
    c.setServiceUrl(SERVICE);
    c.setDefaultPath(set);
    c.setEntryProperty("Name", "Dune");
    c.setEntryProperty("Pages", "412");
    c.createEntry();
    assertEquals(Integer.valueOf(201), statuses.get(statuses.size() - 1));
    // The service assigns the key: the first entry in a new set gets ID 1, which the test later
    // targets as set + "(1)".
    assertEquals("1", c.getPropertyValue("ID"));
    c.setMaxChunkCount(-1);
    c.setEntryProperty("Name", "Emma");
    c.setEntryProperty("Pages", "300");
    c.createEntry();

    c.fetchSchema();
    c.selectEntity(set);
    assertArrayEquals(new String[] {"ID", "Name", "Pages"}, c.getFieldNames());
    assertEquals("ID", c.getKeyName());

    c.setResourceFilter("Name eq 'Dune'");
    c.listEntries();
    // getRetryCount is checked as the number of entries the last listing returned: 1 for the Dune
    // filter, 2 with no filter, 1 after the delete.
    assertEquals(1, c.getRetryCount());
    c.setEntryProperty("Pages", "500");
    // The PUT sends the current properties as an update to the entry last listed, Dune, so Pages
    // becomes 500.
    c.sendRequest("PUT", "", "");

    c.setResourceFilter("");
    // The filter is cleared and "Pages desc" orders the listing, so Dune at 500 pages comes before
    // Emma at 300 and is the entry getPropertyValue reads.
    c.setProxyServer("Pages desc");
    c.listEntries();
    assertEquals(2, c.getRetryCount());
    assertEquals("Dune", c.getPropertyValue("Name"));
    assertEquals("500", c.getPropertyValue("Pages"));

    // Deletes the current entry, Dune, leaving Emma as the only entry.
    c.deleteEntry();
    c.listEntries();
    assertEquals(1, c.getRetryCount());
    assertEquals("Emma", c.getPropertyValue("Name"));

    c.setDefaultPath(set + "(1)");
    // Entry 1 was deleted, so listing it fails with HTTP 404 carried as the cause of a
    // ClientRuntimeException.
    ClientRuntimeException missing = assertThrows(ClientRuntimeException.class, c::listEntries);
    assertEquals(404, ((EngineException) missing.getCause()).getCode());
    assertTrue(missing.getMessage().contains("Resource not found"), missing.getMessage());
  }

  @Test
  void anUpdateOfAnEntryChangedMeanwhileIsRefused() {
    String set = "Notes" + System.nanoTime();
    ClientFacade first = new ClientFacade();
    first.setServiceUrl(SERVICE);
    first.setDefaultPath(set);
    first.setEntryProperty("Text", "a");
    first.createEntry();
    ClientFacade second = new ClientFacade();
    second.setServiceUrl(SERVICE);
    second.setDefaultPath(set);
    second.listEntries();

    first.setEntryProperty("Text", "b");
    // Two PUTs by first change the entry after second listed it, so second still holds the older
    // state and its PUT gets HTTP 412 Precondition Failed.
    first.sendRequest("PUT", "", "");
    first.setEntryProperty("Text", "c");
    first.sendRequest("PUT", "", "");
    second.setEntryProperty("Text", "d");
    ClientRuntimeException stale = assertThrows(ClientRuntimeException.class, () -> second.sendRequest("PUT", "", ""));
    assertEquals(412, ((EngineException) stale.getCause()).getCode());
  }
}
