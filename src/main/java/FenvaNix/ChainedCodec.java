package FenvaNix;

/* Combines two stages that are encoded and decoded in sequence
 * inside one sequence element.
 */
class ChainedCodec extends AsnEncodable {

    BlockCodec firstStage = new BlockCodec();
    AsnEncodable secondStage = new AsnEncodable();

    public ChainedCodec() {
        // 0x30 is the ASN.1 SEQUENCE tag.
        this.tag = 0x30;
        secondStage.setConstructed(false);
    }

    @Override
    public void encodeInto(Asn1Stream destination) throws MailException {
        Asn1Stream payloadStream = new Asn1Stream();
        // Encoding order must match decodeBlock: first stage, then second, inside one sequence.
        firstStage.encodeInto(payloadStream);
        secondStage.encodeInto(payloadStream);

        payloadStream.setSequenceTag();
        destination.append(payloadStream.buildChunk());
    }

    @Override
    protected int decodeBlock(byte[] bytes, int offset) {
        // While a stage is incomplete, decodeBlock returns the position reached so far, so
        // decoding can continue when more bytes arrive.
        int pos = firstStage.decode(bytes, offset);
        if (!firstStage.done) return pos;

        pos = secondStage.decode(bytes, pos);
        if (!secondStage.done) return pos;

        // The second stage is flushed before the sequence is finished.
        secondStage.flush();

        return finish(bytes, pos);
    }

}
