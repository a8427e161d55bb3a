package hr.dornetia.pbs.rest.entity;

/**
 * Tekst obavijesti (UTF-8 bajtovi; u JSON-u base64).
 */
public class ObavijestRest {

	private byte[] text;

	public byte[] getText() {
		return text;
	}

	public void setText(byte[] text) {
		this.text = text;
	}
}
