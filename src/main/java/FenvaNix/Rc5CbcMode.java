/*
 * Block mode with 8-byte blocks that expands the key once into 52 round-key words and transforms
 * each block with them.
 */
package FenvaNix;

class Rc5CbcMode extends BlockCipherMode {

	private short[] roundKeys;

	Rc5CbcMode(byte[] key, byte[] iv, int rounds, int keySize) {
		super(iv, 8, 8, rounds, keySize);
		roundKeys = new short[52];
		BlockCore.expandKey(key, roundKeys);
		keyInitialized = true;
		ivInitialized = true;
	}

	@Override
	protected void processBlock() throws Exception {
		BlockCore.transform(block, roundKeys);
	}

}
