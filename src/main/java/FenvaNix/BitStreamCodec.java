/*
 * Encodes and decodes a DER SEQUENCE (tag 48) made of nine components in fixed order plus one
 * optional SEQUENCE element. encode writes every component into a temporary Asn1Stream, tags that
 * stream with this element's tag and copies its bytes raw into the caller's stream. decodeContents
 * reads the components in the same order and stops at the first one that fails to decode. It then
 * peeks at the next tag once, and a SEQUENCE there marks the optional element present before it is
 * decoded.
 */
package FenvaNix;

class BitStreamCodec extends AsnElement {
    PartLimit flagCodec;
    AsnValue lengthCodec;
    AsnValue valueCodec;
    AsnValue tagCodec;
    AsnValue countCodec;
    AsnValue dataCodec;
    AsnValue checksumCodec;
    AsnValue sizeCodec;
    AsnValue trailerCodec;
    TaggedElement bitWriter;
    /**
     * Makes the presence check run only once per instance, so a later decode reuses the earlier
     * decision.
     */
    private boolean headerChecked;

    public BitStreamCodec() {
        this.flagCodec = new PartLimit();
        this.lengthCodec = new AsnValue();
        this.valueCodec = new AsnValue();
        this.tagCodec = new AsnValue();
        this.countCodec = new AsnValue();
        this.dataCodec = new AsnValue();
        this.checksumCodec = new AsnValue();
        this.sizeCodec = new AsnValue();
        this.trailerCodec = new AsnValue();
        this.bitWriter = new TaggedElement();
        this.headerChecked = false;
        // 48 is 0x30, the DER SEQUENCE tag.
        this.tag = 48;
    }

    @Override
    public void encode(final Asn1Stream derSetWriter) throws MailException {
        // Buffering the components lets them be wrapped under this element's tag before they reach
        // the caller's stream.
        final Asn1Stream derSetWriter2 = new Asn1Stream();
        this.flagCodec.encode(derSetWriter2);
        this.lengthCodec.encode(derSetWriter2);
        this.valueCodec.encode(derSetWriter2);
        this.tagCodec.encode(derSetWriter2);
        this.countCodec.encode(derSetWriter2);
        this.dataCodec.encode(derSetWriter2);
        this.checksumCodec.encode(derSetWriter2);
        this.sizeCodec.encode(derSetWriter2);
        this.trailerCodec.encode(derSetWriter2);
        if (this.bitWriter.isPresent()) {
            // The optional element is written with tag 48 (SEQUENCE), the tag decodeContents reads.
            this.bitWriter.setTag(48);
            this.bitWriter.encode(derSetWriter2);
        }
        derSetWriter2.setTag(this.tag);
        derSetWriter.writeRaw(derSetWriter2.toByteArray());
    }

    @Override
    protected int decodeContents(final byte[] array, int endElement) {
        // Each decode returns the next offset. Returning at the first undecoded component leaves
        // the later ones unread and reports the offset reached so far.
        endElement = this.flagCodec.decode(array, endElement);
        if (!this.flagCodec.decoded) {
            return endElement;
        }
        endElement = this.lengthCodec.decode(array, endElement);
        if (!this.lengthCodec.decoded) {
            return endElement;
        }
        endElement = this.valueCodec.decode(array, endElement);
        if (!this.valueCodec.decoded) {
            return endElement;
        }
        endElement = this.tagCodec.decode(array, endElement);
        if (!this.tagCodec.decoded) {
            return endElement;
        }
        endElement = this.countCodec.decode(array, endElement);
        if (!this.countCodec.decoded) {
            return endElement;
        }
        endElement = this.dataCodec.decode(array, endElement);
        if (!this.dataCodec.decoded) {
            return endElement;
        }
        endElement = this.checksumCodec.decode(array, endElement);
        if (!this.checksumCodec.decoded) {
            return endElement;
        }
        endElement = this.sizeCodec.decode(array, endElement);
        if (!this.sizeCodec.decoded) {
            return endElement;
        }
        endElement = this.trailerCodec.decode(array, endElement);
        if (!this.trailerCodec.decoded) {
            return endElement;
        }
        if (!this.headerChecked) {
            // At the end of the input there is nothing to peek, so decoding finishes without the
            // optional element and without setting headerChecked.
            if (endElement >= array.length) {
                return this.finish(array, endElement);
            }
            this.checkVersion(array, endElement);
        }
        if (this.bitWriter.isPresent()) {
            endElement = this.bitWriter.decode(array, endElement);
        }
        return this.finish(array, endElement);
    }

    /**
     * Reads the tag at n without moving the offset; tag 48 marks the optional element present.
     */
    private void checkVersion(final byte[] array, final int n) {
        if (this.peekTag(array, n) == 48) {
            this.bitWriter.setPresent(true);
        }
        this.headerChecked = true;
    }
}
