/*
 * Encodes and decodes one ASN.1 element with outer tag 48. It holds seven parts, of which only
 * partA is optional (tag 160), followed by up to three optional extensions tagged 161, 162 and
 * 163. encode writes the present parts and extensions into a nested stream in a fixed order.
 * decodeContents reads them back in that same order. It stops early when a part fails or input
 * runs out. The parse helpers peek at the next tag to decide whether each extension is present.
 */
package FenvaNix;

class ExtensionParser extends AsnElement{

    PartLength partA;
    PartCounter partB;
    PartFlags partC;
    PartHeader partD;
    PartTrailer partE;
    PartHeader partF;
    PartPadding partG;

    DefaultOperation extensionOne;
    DefaultOperation extensionTwo;
    DefaultOperation extensionThree;

    private boolean firstDone;
    private boolean secondDone;
    private boolean thirdDone;
  
    public ExtensionParser() {
      partA = new PartLength(160);
      partB = new PartCounter();
      partC = new PartFlags();
      partD = new PartHeader();
      partE = new PartTrailer();
      partF = new PartHeader();
      partG = new PartPadding();
      extensionOne = new DefaultOperation();
      extensionTwo = new DefaultOperation();
      extensionThree = new DefaultOperation();
      firstDone = false;
      secondDone = false;
      thirdDone = false;
      // Outer tag of the element; encode copies it onto the nested writer.
      tag = 48;
      extensionOne.setTag(161);
      extensionTwo.setTag(162);
      extensionThree.setTag(163);
      // Extensions start absent, so encode leaves them out until a caller marks them present.
      extensionOne.setPresent(false);
      extensionTwo.setPresent(false);
      extensionThree.setPresent(false);
      partA.limit = new PartLimit();
    }
  
    @Override
    public void encode(Asn1Stream writerr)
      throws MailException
    {
      // The parts are encoded into a separate writer that is wrapped with tag 48; the extensions
      // follow inside it in tag order 161, 162, 163, the order decodeContents expects.
      Asn1Stream writer = new Asn1Stream();
      if (partA.isPresent())
        partA.encode(writer);
      partB.encode(writer);
      partC.encode(writer);
      partD.encode(writer);
      partE.encode(writer);
      partF.encode(writer);
      partG.encode(writer);
      writer.setTag(tag);
      if (extensionOne.isPresent())
      {
        // The tag is set again just before encoding, so the output carries 161 whatever tag the
        // extension held before.
        extensionOne.setTag(161);
        extensionOne.encode(writer);
      }
      if (extensionTwo.isPresent())
      {
        extensionTwo.setTag(162);
        extensionTwo.encode(writer);
      }
      if (extensionThree.isPresent())
      {
        extensionThree.setTag(163);
        extensionThree.encode(writer);
      }
      writerr.writeRaw(writer.toByteArray());
    }
  
    @Override
    protected int decodeContents(byte[] buffer, int pos)
    {
      // With empty contents, no part is touched and pos comes back unchanged.
      if (pos >= buffer.length)
        return pos;
      // partA is decoded only when the next tag is 160; otherwise it is marked absent, so a later
      // encode skips it.
      if (peekTag(buffer, pos) == 160)
      {
        partA.setPresent(true);
        pos = partA.decode(buffer, pos);
      }
      else
        partA.setPresent(false);
      pos = partB.decode(buffer, pos);
      // A part that fails stops decoding at the position reached. Later parts and the extension
      // flags keep whatever values they held before.
      if (!partB.decoded)
        return pos;
      pos = partC.decode(buffer, pos);
      if (!partC.decoded)
        return pos;
      pos = partD.decode(buffer, pos);
      if (!partD.decoded)
        return pos;
      pos = partE.decode(buffer, pos);
      if (!partE.decoded)
        return pos;
      pos = partF.decode(buffer, pos);
      if (!partF.decoded)
        return pos;
      pos = partG.decode(buffer, pos);
      if (!partG.decoded)
        return pos;
      // Each extension's presence is checked again on every call. An extension counts as present
      // only when the next tag matches.
      firstDone = false;
      secondDone = false;
      thirdDone = false;
      extensionOne.setPresent(false);
      extensionTwo.setPresent(false);
      extensionThree.setPresent(false);
      // firstDone was just cleared, so this check always runs; the flag only records that the tag
      // was looked at.
      if (!firstDone)
      {
        // Running out of input before an extension returns early and skips finish.
        if (pos >= buffer.length)
          return pos;
        parseFirstExtension(buffer, pos);
      }
      if (extensionOne.isPresent())
      {
        pos = extensionOne.decode(buffer, pos);
      }
      if (!secondDone)
      {
        if (pos >= buffer.length)
          return pos;
        parseSecondExtension(buffer, pos);
      }
      if (extensionTwo.isPresent())
      {
        pos = extensionTwo.decode(buffer, pos);
      }
      if (!thirdDone)
      {
        if (pos >= buffer.length)
          return pos;
        parseThirdExtension(buffer, pos);
      }
      if (extensionThree.isPresent())
      {
        pos = extensionThree.decode(buffer, pos);
      }
      // finish is reached only after all three extension checks have run.
      return finish(buffer, pos);
    }
  
    /**
     * Marks the check done even when the tag differs. For example, a next tag of 162 leaves
     * extensionOne absent and lets the second check peek at the same position.
     */
    private void parseFirstExtension(byte[] buffer, int pos)
    {
      if (peekTag(buffer, pos) == 161)
      {
        extensionOne.setPresent(true);
      }
      firstDone = true;
    }
  
    private void parseSecondExtension(byte[] buffer, int pos)
    {
      if (peekTag(buffer, pos) == 162)
      {
        extensionTwo.setPresent(true);
      }
      secondDone = true;
    }
  
    private void parseThirdExtension(byte[] buffer, int pos)
    {
      if (peekTag(buffer, pos) == 163)
      {
        extensionThree.setPresent(true);
      }
      thirdDone = true;
    }
  }
