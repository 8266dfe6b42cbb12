/*
 * Holds six string fields that start empty, with plain accessors, a shallow clone, a null-tolerant
 * copy and a field-by-field equality test.
 */
package FenvaNix;

public class TextRecord implements Cloneable {
	private String textA = "";
	private String textB = "";
	private String textC = "";
	private String textD = "";
	private String textE = "";
	private String textF = "";
	
	public TextRecord() {
		clear();
	}
	
	public void clear() {
		textA = "";
		textC = "";
		textB = "";
		textD = "";
		textE = "";
		textF = "";
	}

	public void setTextA(String textA) {
		this.textA = textA;
	}

	public void setTextB(String textB) {
		this.textB = textB;
	}

	public void setTextC(String textC) {
		this.textC = textC;
	}

	public void setTextD(String textD) {
		this.textD = textD;
	}

	public void setTextE(String textE) {
		this.textE = textE;
	}

	public void setTextF(String textF) {
		this.textF = textF;
	}

	public String getTextA() {
		return textA;
	}

	public String getTextB() {
		return textB;
	}

	public String getTextC() {
		return textC;
	}

	public String getTextD() {
		return textD;
	}

	public String getTextE() {
		return textE;
	}

	public String getTextF() {
		return textF;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// A shallow copy is enough because every field is an immutable String.
		return (TextRecord)super.clone();
	}

	/**
	 * Returns null for null; an object of another type gives an all-empty record rather than an
	 * error.
	 */
	public static TextRecord copyOf(Object instance) {
		if (instance == null)
			return null;

		TextRecord temp = new TextRecord();
		if (instance instanceof TextRecord) {
			TextRecord field = (TextRecord)instance;
			temp.textA = field.textA;
			temp.textB = field.textB;
			temp.textC = field.textC;
			temp.textD = field.textD;
			temp.textE = field.textE;
			temp.textF = field.textF;
		}

		return temp;
	}

	/**
	 * A null argument counts as an all-empty record, so null equals a fresh TextRecord. A non-null
	 * argument of another type fails the cast with ClassCastException.
	 */
	public static boolean valuesEqual(Object record1, Object record2) {
		TextRecord field1 = (record1 == null) ? new TextRecord() : (TextRecord)record1;
		TextRecord field2 = (record2 == null) ? new TextRecord() : (TextRecord)record2;

		return field1.textA.equals(field2.textA) &&
				field1.textB.equals(field2.textB) &&
				field1.textC.equals(field2.textC) &&
				field1.textD.equals(field2.textD) &&
				field1.textE.equals(field2.textE) &&
				field1.textF.equals(field2.textF);
	}
}
