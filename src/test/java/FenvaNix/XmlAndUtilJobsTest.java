/*
 * Unit tests for several self-contained helpers: an XML parser checked through its event
 * callbacks, its built tree and path navigation; a zlib decoder fed in 7-byte pieces from streams
 * made by java.util.zip.Deflater; big- and little-endian byte writers and readers and a bit
 * reader; iCalendar text built from time-zone and alarm objects and loaded back from parsed XML;
 * and a min-heap and an int stack. Each test builds its own objects. The deflate and inflate
 * helpers are the only code shared between tests, used by both zlib tests.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

import org.junit.jupiter.api.Test;

class XmlAndUtilJobsTest {

    // ---- XmlParser

    @Test
    void xmlParserReportsEventsBuildsTreeAndAnswersXPath() throws Exception {
        // Each callback is recorded as a short string in arrival order, so the final assertion can
        // compare the first six events exactly.
        List<String> events = new ArrayList<>();
        // Only three callbacks are overridden: element starts give namespace and local name, text
        // gives each piece, and namespace declarations are recorded as "ns prefix=uri".
        AgentHandler handler = new AgentHandler() {
            public void onStartElement(String ns, String name, String qName, boolean empty) {
                events.add("start " + ns + " " + name);
            }
            public void onText(String text) {
                events.add("text " + text);
            }
            public void onAttribute(String prefix, String uri) {
                events.add("ns " + prefix + "=" + uri);
            }
        };
        XmlParser p = new XmlParser(handler, null);
        // The input mixes a prefixed root that declares its own namespace, an attribute with an
        // escaped ampersand, an element whose text holds an entity, and a CDATA section holding
        // markup characters.
        p.parseDocument("<?xml version=\"1.0\"?><r:root xmlns:r=\"urn:r\" a=\"1 &amp; 2\">"
            + "<item id=\"x\">A &lt; B</item><item><![CDATA[<raw>&]]></item></r:root>", true);

        // After parsing, the current node is the root: getNodeName gives the local name without
        // the r prefix, and getNodeNamespace gives the URI bound to that prefix.
        assertEquals("root", p.getNodeName());
        assertEquals("urn:r", p.getNodeNamespace());
        // The attribute value comes back with &amp; already resolved to a plain ampersand.
        assertEquals("1 & 2", p.getAttribute("a"));
        // The path uses unprefixed local names and a 1-based index, so item[2] is the second item,
        // the one with CDATA, whose content is returned with < and & left literal.
        p.setXPath("/root/item[2]");
        assertEquals("<raw>&", p.getNodeContentText());
        // The path is reported back with the element's own r: prefix, even though it was set
        // without it.
        assertEquals("/r:root/item[2]", p.getXPath());
        // The relative path is resolved from the current node: .. climbs to the root, and item[1]
        // then selects the first item.
        p.setXPath("../item[1]");
        assertEquals("A < B", p.getNodeContentText());
        assertEquals("x", p.getAttribute("id"));
        // There are only two items, so index 3 is invalid. In the event check below, the namespace
        // declaration comes before its element's start, and the unprefixed item has an empty
        // namespace, which gives the double space in "start  item".
        assertFalse(p.isValidXPath("/root/item[3]"));
        // text is reported in pieces split at entity references
        assertEquals(List.of("ns r=urn:r", "start urn:r root", "start  item", "text A ", "text < B", "start  item"),
            events.subList(0, 6));
    }

    /** A UTF-8 file with non-Latin-1 text and CDATA: the text events carry what the tree holds. */
    @Test
    void xmlParserTextEventsMatchTreeForUtf8TextAndCdata() throws Exception {
        // The text is written as UTF-8 bytes under a UTF-8 declaration, so parseFile has to decode
        // multibyte sequences rather than treat each byte as a character.
        java.nio.file.Path file = java.nio.file.Files.createTempFile("kakapo", ".xml");
        java.nio.file.Files.write(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><r><t>K\u0101k\u0101p\u014d</t><c><![CDATA[K\u0101k\u0101p\u014d <&>]]></c></r>"
            .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        List<String> texts = new ArrayList<>();
        AgentHandler handler = new AgentHandler() {
            public void onText(String text) { texts.add(text); }
            // A processing-instruction event is stored under a tag, so if the CDATA section
            // arrived through this callback instead of onText, the final comparison would fail.
            public void onProcessingInstruction(String name, String text) { texts.add("marked section " + name); }
        };
        XmlParser p = new XmlParser(handler, null);
        // This is set before parseFile because the path queries below read the tree.
        p.setBuildDom(true);
        p.parseFile(file.toString());
        // The file is removed once parsed; the queries that follow use only what the parser holds.
        java.nio.file.Files.delete(file);
        p.setXPath("/r/t");
        String text = p.getNodeContentText();
        p.setXPath("/r/c");
        // The first check compares tree content with the literals. The second requires exactly two
        // text events equal to that content, so neither text may arrive split into pieces.
        assertEquals(List.of("K\u0101k\u0101p\u014d", "K\u0101k\u0101p\u014d <&>"), List.of(text, p.getNodeContentText()));
        assertEquals(List.of(text, p.getNodeContentText()), texts);
    }

    @Test
    void plainXmlWithXmlLangAndValuelessAttributeGivesNoErrors() throws Exception {
        List<String> errors = new ArrayList<>();
        AgentHandler handler = new AgentHandler() {
            // Each reported error is stored as "code description"; the list is expected to stay
            // empty.
            public void onError(int code, String description) { errors.add(code + " " + description); }
        };
        XmlParser p = new XmlParser(handler, null);
        // xml:lang uses the reserved xml prefix without declaring it, and "on" has no value;
        // neither may produce an error.
        p.parseDocument("<root><item xml:lang=\"en\">A</item><flag on/></root>", true);
        assertEquals(List.of(), errors);
        p.setXPath("/root/flag");
        // The valueless "on" still counts as one attribute of flag.
        assertEquals(1, p.getAttributeCount());
    }

    @Test
    void malformedXmlGivesErrorWithPosition() {
        XmlParser p = new XmlParser(null, null);
        // </a> closes while <b> is still open. The input is ten characters long, and the reported
        // position is 10, the '>' that ends the mismatched closing tag.
        MailException e = assertThrows(MailException.class, () -> p.parseDocument("<a><b></a>", true));
        assertEquals(201, e.getCode());
        assertTrue(e.getMessage().contains("at character 10"), e.getMessage());
        // With this set to false, the undeclared prefix x on an attribute becomes an error with
        // code 203.
        p.setIgnoreBadAttributePrefixes(false);
        e = assertThrows(MailException.class, () -> p.parseDocument("<a x:b=\"1\"/>", true));
        assertEquals(203, e.getCode());
    }

    // ---- ZlibInputStream

    private static byte[] deflate(byte[] data, int level) {
        // Deflater's default wrapping produces zlib format: a 2-byte header, the deflate blocks,
        // then a big-endian Adler-32 trailer.
        Deflater d = new Deflater(level);
        d.setInput(data);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        return out.toByteArray();
    }

    private static byte[] inflate(byte[] z) throws IOException {
        // a stream that gives at most 7 bytes a read, so blocks and the trailer arrive in pieces
        InputStream slow = new ByteArrayInputStream(z) {
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 7));
            }
        };
        // readAllBytes keeps reading until the end of the stream, so the decoder must carry
        // partial blocks, codes and the trailer across 7-byte reads.
        return new ZlibInputStream(slow).readAllBytes();
    }

    @Test
    void zlibInflatesStoredFixedAndDynamicBlocks() throws IOException {
        StringBuilder sb = new StringBuilder();
        // About 3000 short lines, roughly 30 KB. The i * 7919 % 1000 term varies the numbers so
        // that maximum compression builds its own code tables.
        for (int i = 0; i < 3000; i++) sb.append("line ").append(i * 7919 % 1000).append(i % 3 == 0 ? ";\n" : ", ");
        byte[] big = sb.toString().getBytes();
        byte[] small = "hello hello hello".getBytes();
        byte[] stored = deflate(big, Deflater.NO_COMPRESSION);
        byte[] fixed = deflate(small, Deflater.BEST_COMPRESSION);
        byte[] dynamic = deflate(big, Deflater.BEST_COMPRESSION);
        // Byte 2 is the first byte after the header. Its bit 0 is BFINAL and bits 1–2 are BTYPE,
        // so (b >> 1) & 3 gives 0 for stored, 1 for fixed and 2 for dynamic. These checks make
        // sure each inflate below takes a different decoding path.
        assertEquals(0, (stored[2] >> 1) & 3);
        assertEquals(1, (fixed[2] >> 1) & 3);
        assertEquals(2, (dynamic[2] >> 1) & 3);
        assertArrayEquals(big, inflate(stored));
        assertArrayEquals(small, inflate(fixed));
        assertArrayEquals(big, inflate(dynamic));
    }

    @Test
    void zlibRejectsBadChecksumAndCorruptData() {
        // Level 6 is Deflater's default compression level.
        byte[] z = deflate("some text to check".getBytes(), 6);
        byte[] badSum = z.clone();
        // The last byte is the low byte of the big-endian Adler-32 trailer. Flipping its bit 0
        // leaves the data intact, so only the checksum comparison can fail, and its message must
        // say so.
        badSum[badSum.length - 1] ^= 1;
        IOException e = assertThrows(IOException.class, () -> inflate(badSum));
        assertTrue(e.getMessage().contains("Adler-32"));
        byte[] badHeader = z.clone();
        // The two header bytes, read as a big-endian 16-bit value, must be a multiple of 31.
        // Flipping bit 0 of the second byte changes the value by 1, which breaks that rule.
        badHeader[1] ^= 1;
        assertThrows(IOException.class, () -> inflate(badHeader));
        byte[] badBlock = z.clone();
        // The OR sets both BTYPE bits and leaves BFINAL in bit 0 as it was.
        badBlock[2] |= 6; // block type 3 does not exist
        assertThrows(IOException.class, () -> inflate(badBlock));
    }

    // ---- BinaryWriter, PacketBuffer, BitBuffer

    @Test
    void writersUseBothByteOrdersAndReadBack() throws Exception {
        BinaryWriter w = new BinaryWriter();
        // writeShort is big-endian, writeIntLE little-endian, and writeInt24 writes three
        // big-endian bytes. So 0x1234 gives 12 34 and 0x01020304 gives 04 03 02 01.
        w.writeShort(0x1234);
        w.writeIntLE(0x01020304);
        w.writeInt24(0xABCDEF);
        assertArrayEquals(new byte[] {0x12, 0x34, 4, 3, 2, 1, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF}, w.toByteArray());

        PacketBuffer out = new PacketBuffer();
        // PacketBuffer writes big-endian, so -2 as a short is 0xFFFE, that is bytes -1, -2. The
        // string is followed by a 0 terminator, for 9 bytes in all.
        out.writeInt(0x0A0B0C0D);
        out.writeShort(-2);
        out.writeString("hi");
        byte[] bytes = out.toArray();
        assertArrayEquals(new byte[] {10, 11, 12, 13, -1, -2, 'h', 'i', 0}, bytes);
        PacketBuffer in = new PacketBuffer(bytes);
        assertEquals(0x0A0B0C0D, in.readInt());
        assertEquals(-2, in.readShort());
        assertEquals("hi", in.readString());
        // All 9 bytes have been consumed, so one more readByte has to fail with
        // KeyDecodeException.
        assertThrows(KeyDecodeException.class, in::readByte);

        // readInt24 is little-endian: bytes 1, 2, 3 give 0x030201, and the trailing 0 is not read.
        assertEquals(0x030201, new PacketReader(new byte[] {1, 2, 3, 0}).readInt24());

        BitBuffer bits = new BitBuffer();
        // Bits are taken least-significant first. Bytes 0x34, 0x12 form 0x1234, so the first 4
        // bits are 0x4 and the next 12 are 0x123; with all 16 used, readBits(1) returns -1.
        bits.appendInput(new byte[] {0x34, 0x12}, 0, 2);
        assertEquals(0x4, bits.readBits(4));
        assertEquals(0x123, bits.readBits(12));
        assertEquals(-1, bits.readBits(1));
    }

    // ---- TimeZoneDefinition and Alarm

    @Test
    void timeZoneAndAlarmWriteAndReadICalendar() throws Exception {
        TimeZoneDefinition tz = new TimeZoneDefinition();
        // toIcal writes CRLF-ended lines with STANDARD nested inside VTIMEZONE and, with no
        // daylight values set, no DAYLIGHT block.
        tz.setTzId("Europe/Berlin");
        tz.setStandardDtStart("19701025T030000");
        tz.setStandardOffsetFrom("+0200");
        tz.setStandardOffsetTo("+0100");
        assertEquals("BEGIN:VTIMEZONE\r\nTZID:Europe/Berlin\r\nBEGIN:STANDARD\r\nDTSTART:19701025T030000\r\n"
            + "TZOFFSETFROM:+0200\r\nTZOFFSETTO:+0100\r\nEND:STANDARD\r\nEND:VTIMEZONE\r\n", tz.toIcal());

        // The second argument 2 yields ACTION:DISPLAY in the built text, while the 3 used below
        // yields ACTION:EMAIL.
        Alarm alarm = new Alarm("-PT15M", 2);
        alarm.setDescription("Call Bob");
        assertEquals("BEGIN:VALARM\r\nTRIGGER:-PT15M\r\nACTION:DISPLAY\r\nDESCRIPTION:Call Bob\r\nEND:VALARM\r\n",
            alarm.build());

        // FMTTYPE and a SUMMARY with ";" and "," are written and loaded back.
        Alarm written = new Alarm("-P1D", 3);
        written.setDuration("PT5M");
        written.setRepeat(2);
        written.setSummary("Lunch; then, review");
        written.setAttendee("mailto:a@b.c");
        written.setAttachment("x.au");
        written.setFormatType("audio/basic");
        XmlParser p = new XmlParser(null, null);
        // The XML mirrors the calendar: one element for each property, with FMTTYPE as an
        // attribute of ATTACH.
        p.parseDocument("<VCALENDAR><VTIMEZONE><TZID>UTC</TZID><DAYLIGHT><TZNAME>CEST</TZNAME></DAYLIGHT></VTIMEZONE>"
            + "<VALARM><ACTION>EMAIL</ACTION><TRIGGER>-P1D</TRIGGER><DURATION>PT5M</DURATION><REPEAT>2</REPEAT>"
            + "<SUMMARY>Lunch; then, review</SUMMARY><ATTENDEE>mailto:a@b.c</ATTENDEE>"
            + "<ATTACH FMTTYPE=\"audio/basic\">x.au</ATTACH></VALARM></VCALENDAR>", true);
        TimeZoneDefinition read = new TimeZoneDefinition();
        // parse reads the VTIMEZONE element from the parser, including the name inside DAYLIGHT.
        read.parse(p);
        assertEquals("UTC", read.getTzId());
        assertEquals("CEST", read.getDaylightName());
        Alarm loaded = new Alarm();
        // load reads the alarm at the given path, so the parser is shared with the time-zone read
        // above.
        loaded.load(p, "/VCALENDAR/VALARM");
        // build writes TRIGGER, DURATION, REPEAT, ACTION, SUMMARY, ATTENDEE and ATTACH in that
        // order. It escapes ";" and "," in SUMMARY with backslashes and turns the format type into
        // a parameter of ATTACH.
        assertEquals("BEGIN:VALARM\r\nTRIGGER:-P1D\r\nDURATION:PT5M\r\nREPEAT:2\r\nACTION:EMAIL\r\nSUMMARY:Lunch\\; then\\, review\r\n"
            + "ATTENDEE:mailto:a@b.c\r\nATTACH;FMTTYPE=audio/basic:x.au\r\nEND:VALARM\r\n", written.build());
        // The alarm built in code and the one loaded from XML must compare equal.
        assertTrue(Alarm.isEqual(written, loaded));
        // Setting repeat to 0 while a duration remains makes build fail with code 703.
        loaded.setRepeat(0);
        EngineException e = assertThrows(EngineException.class, loaded::build);
        assertEquals(703, e.getCode());
    }

    // ---- MinHeap and IntStack

    @Test
    void minHeapAndIntStackKeepTheirOrder() throws Exception {
        // The frequencies go in with capacity 8. The 0 entry never comes out, so the four nonzero
        // values plus the inserted node with frequency 3 are extracted in ascending order: 1, 2,
        // 3, 5, 9.
        MinHeap heap = new MinHeap(new short[] {5, 0, 2, 9, 1}, 8);
        heap.insert(new HeapNode(3, 7));
        int[] order = new int[5];
        for (int i = 0; i < 5; i++) order[i] = heap.extractMin().frequency;
        assertArrayEquals(new int[] {1, 2, 3, 5, 9}, order);
        // A two-entry array in which one entry is zero is refused with MailException.
        assertThrows(MailException.class, () -> new MinHeap(new short[] {0, 4}, 2));

        IntStack stack = new IntStack();
        // Forty pushes, then peek, which leaves the size unchanged, and two pops, so 40 − 2 = 38
        // values remain.
        for (int i = 0; i < 40; i++) stack.push(i);
        assertEquals(39, stack.peek());
        assertEquals(39, stack.pop());
        assertEquals(38, stack.pop());
        assertEquals(38, stack.size());
    }
}
