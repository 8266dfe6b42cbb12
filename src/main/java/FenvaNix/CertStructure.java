/*
 * Parses a DER-encoded X.509 certificate into nested field objects. decode checks the outer
 * SEQUENCE, keeps its re-encoding and hands it to Certificate, which splits it with
 * CertUtil.children into Tbs, AlgorithmId and the raw signature value. Tbs walks its own children
 * by a running index, building Name, Validity, Oid and the public key structure in turn. A wrong
 * tag or a missing child surfaces from decode as a CertificateException2 with code 271.
 */
package FenvaNix;

import java.util.List;
import java.util.Vector;

/**
 * An X.509 certificate read into its fields:
 * Certificate ::= SEQUENCE { tbsCertificate, signatureAlgorithm, signatureValue }.
 */
class CertStructure {
  Certificate certificate;
  private byte[] encoded = new byte[0];

  /** Reads the certificate at the start of data; a malformed one throws 271. */
  void decode(byte[] data) {
    try {
      Asn1Object seq = new Asn1Object();
      seq.decode(data);
      if (seq.tag != 0x30)
        throw new CertificateException2(271, "Invalid certificate: SEQUENCE expected.");
      // Only the first element is re-encoded, so any bytes after the certificate in data are not
      // kept.
      encoded = seq.encode();
      certificate = new Certificate(seq);
    }
    catch (CertificateException2 e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw new CertificateException2(e, 271, "Invalid certificate: " + MailException.describe(e));
    }
  }

  byte[] getEncoded() {
    return encoded;
  }

  /** An OBJECT IDENTIFIER in dotted form. */
  static class Oid {
    String id = "";

    Oid() {
    }

    Oid(Asn1Object o) {
      if (o.tag != 6)
        throw new CertificateException2(271, "Invalid certificate: OBJECT IDENTIFIER expected.");
      byte[] b = o.contents;
      StringBuilder sb = new StringBuilder();
      // Each byte adds seven bits, and a clear high bit ends one subidentifier. For example, bytes
      // 2A 86 48 give 42, which reads as 1.2 (40*1+2), then (6<<7)|0x48 = 840, so the result is
      // 1.2.840.
      long v = 0;
      boolean first = true;
      for (int i = 0; i < b.length; i++) {
        v = (v << 7) | (b[i] & 0x7F);
        if ((b[i] & 0x80) == 0) {
          if (first) {
            // The first subidentifier packs two arcs as 40*X+Y. Every value of 80 or more falls
            // under arc 2, so its second arc can exceed 39.
            int top = v < 40 ? 0 : v < 80 ? 1 : 2;
            sb.append(top).append('.').append(v - 40L * top);
            first = false;
          }
          else {
            sb.append('.').append(v);
          }
          v = 0;
        }
      }
      id = sb.toString();
    }
  }

  /** AlgorithmIdentifier ::= SEQUENCE { algorithm OID, parameters ANY OPTIONAL }. */
  static class AlgorithmId {
    Oid oid;
    Asn1Object parameters;

    AlgorithmId(Asn1Object seq) {
      List<Asn1Object> parts = CertUtil.children(seq.contents);
      oid = new Oid(parts.get(0));
      // Absent parameters become an empty NULL element (tag 5), so parameters is never null.
      parameters = parts.size() > 1 ? parts.get(1) : new Asn1Object(5, new byte[0]);
    }
  }

  /** A UTCTime or GeneralizedTime; value is its text. */
  static class Time {
    String value;

    Time(Asn1Object o) {
      // The raw characters are kept as they are, with no date parsing or format check.
      value = ByteUtils.toText(o.contents);
    }
  }

  static class Validity {
    Time notBefore;
    Time notAfter;

    Validity(Asn1Object seq) {
      List<Asn1Object> parts = CertUtil.children(seq.contents);
      notBefore = new Time(parts.get(0));
      notAfter = new Time(parts.get(1));
    }
  }

  /** A SEQUENCE OF RdnElement. */
  static class RdnSequence {
    Vector elements = new Vector();
  }

  /** Name ::= RDNSequence. */
  static class Name {
    RdnSequence sequence = new RdnSequence();

    Name(Asn1Object seq) {
      for (Asn1Object rdn : CertUtil.children(seq.contents))
        sequence.elements.add(new RdnElement(rdn));
    }
  }

  /** An optional explicitly tagged field: present, its contents and the element inside. */
  static class Tagged {
    boolean present = false;
    byte[] contents = new byte[0];
    Asn1Object content;
  }

  /**
   * TBSCertificate ::= SEQUENCE { version [0] EXPLICIT DEFAULT v1, serialNumber, signature,
   * issuer, validity, subject, subjectPublicKeyInfo, issuerUniqueID [1], subjectUniqueID [2],
   * extensions [3] EXPLICIT }.
   */
  static class Tbs {
    Tagged version = new Tagged();
    Asn1Integer serialNumber = new Asn1Integer();
    AlgorithmId signature;
    Name issuer;
    Validity validity;
    Name subject;
    PublicKeyStructure2 publicKeyInfo;
    Tagged extensions = new Tagged();

    Tbs(Asn1Object seq) {
      List<Asn1Object> parts = CertUtil.children(seq.contents);
      int i = 0;
      // content is set even when the field is absent, but it is decoded only when the [0] field is
      // present.
      version.content = new VersionEnum();
      // The version is optional, so when a [0] tag (0xA0) leads, i is advanced and every later
      // field is read one position further on.
      if (parts.get(0).tag == 0xA0) {
        version.present = true;
        version.contents = parts.get(0).contents;
        version.content.decode(version.contents);
        i++;
      }
      serialNumber.decode(parts.get(i++).encode());
      signature = new AlgorithmId(parts.get(i++));
      issuer = new Name(parts.get(i++));
      validity = new Validity(parts.get(i++));
      subject = new Name(parts.get(i++));
      publicKeyInfo = new PublicKeyStructure2(parts.get(i++));
      // Unique IDs [1] and [2] are skipped. Only the raw contents of [3] are recorded, so
      // extensions.content stays unset.
      for (; i < parts.size(); i++) {
        if (parts.get(i).tag == 0xA3) {
          extensions.present = true;
          extensions.contents = parts.get(i).contents;
        }
      }
    }
  }

  static class Certificate {
    Tbs tbs;
    AlgorithmId signatureAlgorithm;
    Asn1Object signatureValue;

    Certificate(Asn1Object seq) {
      List<Asn1Object> parts = CertUtil.children(seq.contents);
      tbs = new Tbs(parts.get(0));
      signatureAlgorithm = new AlgorithmId(parts.get(1));
      // The signature BIT STRING is kept as the whole element, unparsed.
      signatureValue = parts.get(2);
    }
  }
}
