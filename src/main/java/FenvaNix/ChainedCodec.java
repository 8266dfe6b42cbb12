package FenvaNix;

/* Combines two stages that are encoded and decoded in sequence
 * inside one sequence element.
 */
class ChainedCodec extends AsnElement {

    BlockCodec firstStage = new BlockCodec();
    AsnElement secondStage = new AsnElement();

    public ChainedCodec() {
        // 0x30 is the ASN.1 SEQUENCE tag.
        this.tag = 0x30;
        secondStage.enabled = false;
    }

    @Override
    public void encode(Asn1Stream destination) throws MailException {
        Asn1Stream payloadStream = new Asn1Stream();
        // Encoding order must match decodeContents: first stage, then second, inside one sequence.
        firstStage.encode(payloadStream);
        secondStage.encode(payloadStream);

        payloadStream.setSequenceTag();
        destination.appendChunk(payloadStream.buildChunk());
    }

    @Override
    protected int decodeContents(byte[] bytes, int offset) {
        // While a stage is incomplete, decodeContents returns the position reached so far, so
        // decoding can continue when more bytes arrive.
        int pos = firstStage.decode(bytes, offset);
        if (!firstStage.decoded) return pos;

        pos = secondStage.decode(bytes, pos);
        if (!secondStage.decoded) return pos;

        return finish(bytes, pos);
    }

}
