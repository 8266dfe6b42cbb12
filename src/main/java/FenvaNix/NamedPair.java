package FenvaNix;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An SmtpSender that also sends an HTML body (with its embedded images) and attachments: send()
 * then builds the MIME body from the message text, the HTML and the attachments. The sending is in
 * SmtpSender. The engine of the SmtpMailer and MailClient3 facades.
 */
public class NamedPair extends SmtpSender {
	/** The Attachment elements sent with the next message. */
	private Vector attachments = new Vector();

	public NamedPair(Object key, Object value) {
		super(key, value);
		// The message goes out in UTF-8, which it declares, unless set otherwise.
		codec.setCharset("UTF-8");
	}

	public Vector getAttachments() {
		return attachments;
	}

	/** Adds the local file as an attachment, under its own name. */
	public void addAttachment(String file) throws MailException {
		attachments.add(new Attachment("", file));
	}

	/** HTML text of the message; when set, the message goes out as text and HTML alternatives. */
	private String messageHtml = "";

	/** A local file the HTML text is read from when messageHtml is empty. */
	private String htmlFile = "";

	/** Whether a plain text alternative is made from the HTML (tags dropped) when MessageText is empty. */
	private boolean parseHtml = true;

	/** The CustomHeader elements: images the HTML refers to by Content-ID, sent as related parts. */
	private Vector images = new Vector();

	public String getMessageHtml() {
		return messageHtml;
	}

	public void setMessageHtml(String value) throws MailException {
		messageHtml = ByteUtils.nullToEmpty(value);
	}

	public String getHtmlFile() {
		return htmlFile;
	}

	public void setHtmlFile(String value) throws MailException {
		htmlFile = ByteUtils.nullToEmpty(value);
	}

	public boolean isParseHtml() {
		return parseHtml;
	}

	public void setParseHtml(boolean value) throws MailException {
		parseHtml = value;
	}

	public Vector getImages() {
		return images;
	}

	/** A Content-Type line of OtherHeaders; group 1 is its value. */
	private static final Pattern CONTENT_TYPE = Pattern.compile("(?im)^content-type:([^\r\n]*)");

	/**
	 * Sends the message in the charset that it declares: that of a Content-Type in OtherHeaders,
	 * else the codec's (UTF-8 unless set otherwise), which a text Content-Type there then names.
	 */
	@Override
	public void send() throws MailException {
		String headers = getOtherHeaders();
		String charset = codec.getCharset();
		Matcher type = CONTENT_TYPE.matcher(headers);
		if (type.find()) {
			String declared = "";
			try {
				declared = HeaderParameter.findParameterValue(HeaderParameter.parseParameters(type.group(1)), "charset");
			} catch (EncodingException ex) {
				// no parameters are read
			}
			if (declared.length() > 0)
				codec.setCharset(declared);
			else if (charset.length() > 0 && type.group(1).trim().toLowerCase().startsWith("text/"))
				setOtherHeaders(headers.substring(0, type.end()) + "; charset=" + charset + headers.substring(type.end()));
		}
		try {
			sendMessage();
		} finally {
			codec.setCharset(charset);
			setOtherHeaders(headers);
		}
	}

	/**
	 * Sends the message. With HTML the body is multipart/alternative (text, then HTML; with images
	 * the HTML goes into a multipart/related with them); with attachments it is wrapped into a
	 * multipart/mixed with each attachment base64-encoded after it.
	 */
	private void sendMessage() throws MailException {
		byte[] html = messageHtml.length() > 0 ? codec.encode(messageHtml)
				: htmlFile.length() > 0 ? read(new Attachment("", htmlFile)) : null;
		if (html == null && attachments.isEmpty()) {
			super.send();
			return;
		}
		String headers = getOtherHeaders();
		byte[] text = getMessageBytes();
		byte[] message = text;
		String charset = codec.getCharset().length() > 0 ? "; charset=" + codec.getCharset() : "";
		String[] entity = {"text/plain" + charset, null};
		byte[] content = text;
		if (html != null) {
			if (text.length == 0 && parseHtml)
				text = codec.encode(codec.decode(html).replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
						.replaceAll("(?i)<br\\s*/?>|</p>", "\r\n").replaceAll("<[^>]*>", "").replace("&nbsp;", " ")
						.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
			String[] htmlEntity = {"text/html" + charset, null};
			byte[] htmlContent = html;
			if (!images.isEmpty()) {
				MimeMessage related = new MimeMessage(null, null);
				addPart(related, htmlEntity[0], null, 1, html);
				for (int i = 0; i < images.size(); i++) {
					CustomHeader image = (CustomHeader) images.elementAt(i);
					String type = image.getEncoding().length() > 0 ? image.getEncoding()
							: java.net.URLConnection.guessContentTypeFromName(image.getName());
					addPart(related, type != null ? type : "application/octet-stream", "Content-ID: <" + image.getValue()
							+ ">\r\nContent-Disposition: inline; filename=\"" + new java.io.File(image.getName()).getName() + "\"", 2,
							read(new Attachment("", image.getName())));
				}
				htmlContent = finish(related, "related", htmlEntity);
			}
			MimeMessage alternative = new MimeMessage(null, null);
			addPart(alternative, "text/plain" + charset, null, 1, text);
			addPart(alternative, htmlEntity[0], null, htmlEntity[1] == null ? 1 : 0, htmlContent);
			content = finish(alternative, "alternative", entity);
		}
		if (!attachments.isEmpty()) {
			MimeMessage mixed = new MimeMessage(null, null);
			addPart(mixed, entity[0], null, 0, content);
			for (int i = 0; i < attachments.size(); i++) {
				Attachment a = (Attachment) attachments.elementAt(i);
				String name = a.getName();
				if (name.length() == 0)
					name = new java.io.File(a.getFile()).getName();
				addPart(mixed, (a.getContentType().length() > 0 ? a.getContentType() : "application/octet-stream")
						+ "; name=\"" + name + "\"", "Content-Disposition: attachment; filename=\"" + name + "\"", 2, read(a));
			}
			content = finish(mixed, "mixed", entity);
		}
		try {
			String own = headers.replaceAll("(?im)^content-type:[^\r\n]*(\r?\n[ \t][^\r\n]*)*(\r?\n|$)", "");
			setOtherHeaders((own.length() > 0 && !own.endsWith("\n") ? own + "\r\n" : own)
					+ "MIME-Version: 1.0\r\nContent-Type: " + entity[0]);
			setMessageBytes(content);
			super.send();
		} finally {
			setOtherHeaders(headers);
			setMessageBytes(message);
		}
	}

	/** Adds a part: its content type, more header lines (or null), transfer encoding (0 none, 1 quoted-printable, 2 base64). */
	private static void addPart(MimeMessage m, String type, String header, int encoding, byte[] content) throws MailException {
		int i = m.getParts().size();
		m.addPart(new MimePart(false, m));
		m.setPartContentType(i, type);
		if (header != null)
			m.setPartHeader(i, header);
		m.setPartType(i, encoding);
		m.setPartBytes(i, content);
	}

	/** Encodes the multipart; entity[0] becomes its Content-Type, entity[1] its subtype. */
	private static byte[] finish(MimeMessage m, String subtype, String[] entity) throws MailException {
		m.writeToBytes();
		entity[0] = "multipart/" + subtype + "; boundary=\"" + m.getBoundary() + "\"";
		entity[1] = subtype;
		return m.getBytes();
	}

	/** The attachment's data: its stream when set, else the content of its file. */
	private static byte[] read(Attachment a) throws MailException {
		try {
			InputStream in = a.getStream() != null ? a.getStream() : new FileInputStream(a.getFile());
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; )
					out.write(buf, 0, n);
				return out.toByteArray();
			} finally {
				if (a.getStream() == null)
					in.close();
			}
		} catch (IOException ex) {
			throw new MailException(303, "Could not read attachment \"" + a.getName() + a.getFile() + "\": " + ex.getMessage());
		}
	}
}
