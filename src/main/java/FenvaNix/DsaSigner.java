package FenvaNix;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Signer implementing the Digital Signature Algorithm.
 */
public class DsaSigner extends SignatureBase {

    // Constants used
    private static BigInteger TWO = BigInteger.valueOf( 2 );
    private static BigInteger SUBGROUP_LIMIT = TWO.pow( 160 );

    // Class members
    private int m_searchCursor = 0;                   // Number of times the key search for the prime number was conducted
    private DigestBase m_hashFunction = new Sha1Digest(); // The hashing algorithm for evaluation
    private BigInteger m_pvtPrime = null;             // The prime characteristic of the field  (length = L bits)
    private BigInteger m_subgroupGenerator = null;    // The order of the subgroup with respect to the prime field (length = N bits)
    private BigInteger m_pvtGenerator = null;         // The generator value of the subgroup
    private BigInteger m_generatorPublicValue = null; // The public value
    private BigInteger m_generatorPrivateKey = null;  // The private value
    private BigInteger m_subgroupSeedValue = null;    // The seed key used to generate the subgroup generator
    private boolean m_strictMode = false;             // Defines whether the signer should operate in strict more
    private int m_signatureFormat = 0;                // Defines which signature format to use

    /**
     * Creates an instance of the signer in a standard context.
     */
    public DsaSigner() {
        this(false);
    }

    /**
     * Creates an instance of the signer in a strict or loose context.
     */
    public DsaSigner( boolean strictMode ) {

        // Assign the strict mode flag
        m_strictMode = strictMode;

        // To allow the signing engine to verify parameters (valid key sizes, etc..)
        m_legalKeySizes = new KeySizeSpec[]{
            new KeySizeSpec( 512, 4096, 64 ),
        };

        // Set the common size for this DSA implementation
        m_keySize = 1024;
    }

    /**
     * Computes the signature for the specified hash value by encrypting it with the signer's private key.
     *
     * @param rgbHash The hash value of the data to be signed.
     * @return The signature for the specified hash value.
     */
    public byte[] signHash( byte[] rgbHash ) throws SignatureException {

        // Expecting hash value
        if( rgbHash == null ) {
            throw new NullArgumentException( "rgbHash" );
        }

        // Verify that there is a generator
        if( m_pvtGenerator == null ) {
            throw new SignatureException( "DSA parameters not set." );
        }

        // Verify that there is a private key
        if( m_generatorPrivateKey == null ) {
            throw new SignatureException( "Cannot sign without a private key." );
        }

        // Cache the byte limit
        int cbQ = m_subgroupGenerator.bitLength() / 8;

        // Loop until a signature was computed
        byte[] rgbR = null;
        byte[] rgbS = null;
        do {

            // Declare the nonce
            byte[] rgbNonce = null;

            // Compute: k = nonce, drawn again until 0 < k < subgroupOrder
            BigInteger bigK = null;
            do {
                rgbNonce = BigIntegerUtils.randomBytes( cbQ );
                bigK = new BigInteger( 1, rgbNonce );
            } while( bigK.signum() == 0 || bigK.compareTo( m_subgroupGenerator ) >= 0 );

            // Compute: z = field of hash bytes
            BigInteger bigZ = new BigInteger( 1, rgbHash );
            if( rgbHash.length * 8 > m_subgroupGenerator.bitLength() ) {
                bigZ = bigZ.shiftRight( rgbHash.length * 8 - m_subgroupGenerator.bitLength() );
            }

            // Compute: r = (generator^k mod prime) mod subgroupOrder
            BigInteger bigR = m_pvtGenerator.modPow( bigK, m_pvtPrime ).mod( m_subgroupGenerator );

            // Compute: s = (k^-1 * (z + (x * r))) mod subgroupOrder
            BigInteger bigK_inv = bigK.modInverse( m_subgroupGenerator );
            BigInteger bigS = bigK_inv.multiply( bigZ.add( m_generatorPrivateKey.multiply(bigR) ) ).mod( m_subgroupGenerator );

            // Set the signature as computed
            rgbR = BigIntegerUtils.toUnsignedBytes( bigR );
            rgbS = BigIntegerUtils.toUnsignedBytes( bigS );

            // Ensure return values are proper to the current bit setting
        } while( rgbR.length != cbQ || rgbS.length != cbQ );

        // Create the return value
        byte[] rgbSignature = null;

        // Compute the DSA signature of both R and S
        if( m_signatureFormat == 0 ) {
            rgbSignature = new byte[rgbR.length + rgbS.length];
            System.arraycopy( rgbR, 0, rgbSignature, 0, rgbR.length );
            System.arraycopy( rgbS, 0, rgbSignature, rgbR.length, rgbS.length );
        }

        // Signature format where return value consists of an ASN.1 structure sequence
        else if( m_signatureFormat == 1 ) {

            // Create a sequence
            rgbSignature = new byte[rgbR.length + rgbS.length + 6];

            // Pointer for writing
            int iPtr = 0;

            // Write the ASN.1 header
            rgbSignature[iPtr++] = 0x30;
            rgbSignature[iPtr++] = (byte)((rgbR.length + rgbS.length + 4) & 0xFF);
            rgbSignature[iPtr++] = 0x02;
            rgbSignature[iPtr++] = (byte)(rgbR.length & 0xFF);

            // Write the r-value into the sequence
            System.arraycopy( rgbR, 0, rgbSignature, iPtr, rgbR.length );
            iPtr += rgbR.length;

            // Write the s-value indicator
            rgbSignature[iPtr++] = 0x02;
            rgbSignature[iPtr++] = (byte)(rgbS.length & 0xFF);

            // Write the s-value into the sequence
            System.arraycopy( rgbS, 0, rgbSignature, iPtr, rgbS.length );
        }

        // Invalid signature format
        else {
            throw new SignatureException( "Unknown signature format" );
        }

        // Return the signature
        return rgbSignature;
    }

    /**
     * Generates field parameters for the current signer.
     */
    private void generateParameters() throws SignatureException {

        // 0.1 Create the random number source
        Random digestRng = new SecureRandom();

        // 0.2 Declare the domain seed array (N bits)
        byte[] rgbDomainSeed = new byte[20];

        // 0.3 Generate the prime number and subgroup order
        boolean fPrimeGenerated = false;
        while( !fPrimeGenerated ) {

            // 1.0(a) Generate a random prime subgroup order (N bits)
            do {

                // 1.1 Seed the memory
                digestRng.nextBytes( rgbDomainSeed );

                // 1.2 Convert the seed to an integer
                m_subgroupSeedValue = new BigInteger( 1, rgbDomainSeed );

                // Compute: (seed + 1) mod SUBGROUP_LIMIT
                byte[] rgbDomainSeedPlusOneInOctets = BigIntegerUtils.toUnsignedBytes(
                        m_subgroupSeedValue.add(BigInteger.ONE).mod(SUBGROUP_LIMIT)
                );

                // Compute the hash
                byte[] rgbSeedHash = m_hashFunction.digest( rgbDomainSeed );
                byte[] rgbSeedOffsetHash = m_hashFunction.digest( rgbDomainSeedPlusOneInOctets );

                // XOR the seed hash values
                byte[] rgbDomainSeedHash = new byte[20];
                for( int n = 0; n < rgbDomainSeedHash.length; n++ ) {
                    rgbDomainSeedHash[n] = (byte)(rgbSeedHash[n] ^ rgbSeedOffsetHash[n]);
                }

                // Fix the top and bottom bits of the candidate
                rgbDomainSeedHash[0] |= 0x80;   // Must be MSB of 1 to ensure bit count exact to spec
                rgbDomainSeedHash[19] |= 0x01;  // Must be odd for primality

                // Build the candidate subgroup order
                m_subgroupGenerator = new BigInteger( 1, rgbDomainSeedHash );

            } while( !m_subgroupGenerator.isProbablePrime(20) );

            // 1.0(b) Generate the prime group order
            int n = 2;
            int bigL = (m_keySize-1) / 160;
            int iMod = (m_keySize-1) % 160;
            m_searchCursor = 0;

            while( m_searchCursor < 4096 ) {

                // Init the char array
                BigInteger w = null;

                // Construct the value
                for( int j = 0; j <= bigL; j++ ) {

                    // Compute: (seed + n + j) mod SUBGROUP_LIMIT
                    byte[] rgbSJ = BigIntegerUtils.toUnsignedBytes(
                        m_subgroupSeedValue.add( BigInteger.valueOf(n) ).add( BigInteger.valueOf(j) ).mod(SUBGROUP_LIMIT)
                    );

                    // Compute the hash
                    BigInteger bigSJ = new BigInteger( 1, m_hashFunction.digest(rgbSJ) );

                    // Assuming beginning of sequence
                    if( j == 0 ) {
                        w = bigSJ;
                    }

                    // Assuming end of sequence
                    else if( j == bigL ) {
                        w = w.add( bigSJ.mod(TWO.pow(iMod)).multiply(TWO.pow(j * 160)) );
                    }

                    // Assuming intermediate sequence
                    else {
                        w = w.add( bigSJ.multiply(TWO.pow(j * 160)) );
                    }
                }

                // Compute priming candidate
                BigInteger bigPrime = w.add( TWO.pow(m_keySize - 1) );

                // Compute the prime congruence
                m_pvtPrime = bigPrime.subtract( bigPrime.mod(TWO.multiply(m_subgroupGenerator)).subtract(BigInteger.ONE) );

                // If priming candidate is valid
                if( m_pvtPrime.compareTo(TWO.pow(m_keySize-1)) >= 0 && m_pvtPrime.isProbablePrime(10) ) {
                    fPrimeGenerated = true;
                    break;
                }

                n = n + bigL + 1;

                // Increment the search cursor
                m_searchCursor++;
            }
        }

        // 2.0 Generate the field generator
        BigInteger bigGeneratorIndex = TWO;
        BigInteger primePowNonce = m_pvtPrime.subtract(BigInteger.ONE).divide( m_subgroupGenerator );
        while( bigGeneratorIndex.compareTo(m_pvtPrime.subtract(BigInteger.ONE)) < 0 ) {

            // Compute: g = h^((p-1)/q) mod p
            m_pvtGenerator = bigGeneratorIndex.modPow( primePowNonce, m_pvtPrime );

            // Assure that the generator is greater than 1
            if( m_pvtGenerator.compareTo(BigInteger.ONE) > 0 ) {
                break;
            }
            else {
                bigGeneratorIndex = bigGeneratorIndex.add( BigInteger.ONE );
            }
        }

        // 3.0 Generate the private key
        m_generatorPrivateKey = new BigInteger( 160, digestRng );

        // Assure the generator private key is within the bounds of the sub-group (B = 160)
        while( m_generatorPrivateKey.compareTo(BigInteger.ZERO) <= 0 || m_generatorPrivateKey.compareTo(m_subgroupGenerator) >= 0 ) {
            m_generatorPrivateKey = new BigInteger( 160, digestRng );
        }

        // 4.0 Compute the public value: y = g^x mod p
        m_generatorPublicValue = m_pvtGenerator.modPow( m_generatorPrivateKey, m_pvtPrime );
    }

    /**
     * Exports the key parameters from the current signer to a key class for storage.
     *
     * @param fIncludePrivateParams Determines if private parameters should be output.
     * @return An instance of DsaKeyParams with valid values for this object for use as a key parameter.
     */
    public DsaKeyParams exportParameters( boolean fIncludePrivateParams ) throws SignatureException {

        // Ensure some parameters have been set
        if( m_pvtGenerator == null ) {
            generateParameters();
        }

        // Create a new DSA parameter structure instance
        DsaKeyParams dsaParams = new DsaKeyParams();

        // Assign standard information to the structure
        dsaParams.p = BigIntegerUtils.toUnsignedBytes( m_pvtPrime );
        dsaParams.q = BigIntegerUtils.toUnsignedBytes( m_subgroupGenerator );
        dsaParams.g = BigIntegerUtils.toUnsignedBytes( m_pvtGenerator );

        // Assign the public value
        if( m_generatorPublicValue != null ) {
            dsaParams.y = BigIntegerUtils.toUnsignedBytes( m_generatorPublicValue );
        }

        // Assign the private key information
        if( fIncludePrivateParams ) {
            dsaParams.x = BigIntegerUtils.toUnsignedBytes( m_generatorPrivateKey );
        }

        // Return DSA parameters
        return dsaParams;
    }

    /**
     * Imports the field characteristic, subgroup order, generator, public value and private value for the signer.
     * @param dsaKeyParams The key parameters.
     */
    public void importParameters( DsaKeyParams dsaKeyParams ) throws SignatureException {

        // Init the prime and generator
        BigInteger bigPrime = null;
        BigInteger bigGeneratorOrder = null;

        // If the parameters are valid
        if( dsaKeyParams.p == null || (bigPrime = new BigInteger(1,dsaKeyParams.p)).intValue() == 0 ||
            dsaKeyParams.q == null || (bigGeneratorOrder = new BigInteger(1,dsaKeyParams.q)).intValue() == 0 ||
            dsaKeyParams.g == null || (dsaKeyParams.y == null && dsaKeyParams.x == null) ) {

            throw new SignatureException( "Specified DSA parameters are invalid." );
        }

        // Assure the key size matches one of the legal sizes
        if( m_strictMode && !BigIntegerUtils.isLegalSize(m_legalKeySizes, bigPrime.bitLength()) ) {
            BigIntegerUtils.reportIllegalKeySize( m_legalKeySizes );
        }

        // Accept the size as being valid
        m_keySize = bigPrime.bitLength();

        // Assign the gf parameters
        m_pvtPrime = bigPrime;
        m_subgroupGenerator = bigGeneratorOrder;
        m_pvtGenerator = new BigInteger( 1, dsaKeyParams.g );

        // If the params specify the pub value
        if( dsaKeyParams.y != null ) {
            m_generatorPublicValue = new BigInteger( 1, dsaKeyParams.y );
        }

        // If the characteristic contains a private key
        if( dsaKeyParams.x != null ) {
            m_generatorPrivateKey = new BigInteger( 1, dsaKeyParams.x );

            // Without the public value, compute it: y = g^x mod p
            if( dsaKeyParams.y == null ) {
                m_generatorPublicValue = m_pvtGenerator.modPow( m_generatorPrivateKey, m_pvtPrime );
            }
        }
        else {
            m_generatorPrivateKey = null;
        }
    }

    /**
     * Computes the signature for the specified arbitrary data by encrypting it with the signer's private key.
     *
     * @param rgbMessage The data to be signed
     * @return The signature for the specified data.
     */
    public byte[] signMessage( byte[] rgbMessage ) throws SignatureException {
        return signRange( rgbMessage, 0, rgbMessage.length );
    }

    /**
     * Computes the signature for the specified range of an arbitrary data by encrypting it with the signer's private key.
     *
     * @param rgbMessage The source of data to be signed
     * @param nStart The index of the first byte in the range.
     * @param cbCount The number of bytes to sign.
     * @return The signature for the specified data.
     */
    public byte[] signRange( byte[] rgbMessage, int nStart, int cbCount ) throws SignatureException {

        // Compute the hash of the data range inside address space
        byte[] rgbHash = m_hashFunction.digestRange( rgbMessage, nStart, cbCount );

        // Return the signed data
        return signHash(rgbHash);
    }

    /**
     * Computes the signature for the specified hash value by encrypting it with the signer's private key.
     *
     * @param rgbHash The hash value of the data to be signed.
     * @param rgbHashOid The name or OID of the hashing algorithm.
     * @return The signature for the specified hash value.
     */
    public byte[] signWithAlgorithm( byte[] rgbHash, String rgbHashOid ) throws SignatureException {

        // Expecting hash value
        if( rgbHash == null ) {
            throw new NullArgumentException( "rgbHash" );
        }

        // Check for a supported hash algorithm
        if( rgbHashOid == null || !(rgbHashOid.equals("SHA1") || rgbHashOid.equals("1.3.14.3.2.26")) &&
                                  !(rgbHashOid.equals("SHA256") || rgbHashOid.equals("2.16.840.1.101.3.4.2.1")) &&
                                  !(rgbHashOid.equals("SHA384") || rgbHashOid.equals("2.16.840.1.101.3.4.2.2")) &&
                                  !(rgbHashOid.equals("SHA512") || rgbHashOid.equals("2.16.840.1.101.3.4.2.3")) &&
                                  !(rgbHashOid.equals("SHA224") || rgbHashOid.equals("2.16.840.1.101.3.4.2.4")) &&
                                  !(rgbHashOid.equals("RIPEMD160")) )
        {
            throw new SignatureException( "DSA signatures require SHA1, SHA256, SHA384, SHA512, SHA224, or RIPEMD160." );
        }

        // Return the signature
        return signHash( rgbHash );
    }

    /**
     * Verifies a hash value against its signature by decrypting the signature with the signer's public key, and comparing the resulting value with the supplied hash value.
     *
     * @param rgbData The data that was signed
     * @param rgbSignature The signature to be verified.
     * @return True if the specified hash value matches the result of  decrypting the signature using the signer's public key; otherwise, false.
     */
    public boolean verifyMessage( byte[] rgbData, byte[] rgbSignature ) throws SignatureException {

        // Compute the hash
        byte[] rgbHash = m_hashFunction.digest( rgbData );

        // Verify the hash
        return verifyHash( rgbHash, rgbSignature );
    }

    /**
     * Verifies a hash value against its signature by decrypting the signature with the signer's public key, and comparing the resulting value with the supplied hash value.
     *
     * @param rgbHash The hash value of the data that was signed.
     * @param rgbSignature The signature to be verified.
     * @return True if the specified hash value matches the result of decrypting the signature using the signer's public key; otherwise, false.
     */
    public boolean verifyHash( byte[] rgbHash, byte[] rgbSignature ) throws SignatureException {

        // Expecting hash value
        if( rgbHash == null ) {
            throw new NullArgumentException( "rgbHash" );
        }

        // Expecting signature value
        if( rgbSignature == null ) {
            throw new NullArgumentException( "rgbSignature" );
        }

        // Verify that there is a generator
        if( m_pvtGenerator == null ) {
            throw new SignatureException( "DSA parameters not set." );
        }

        // The r and s components of the sequence
        byte[] rgbR = null;
        byte[] rgbS = null;

        // If Signature is in ASN.1 sequence format
        if( isDerSequence(rgbSignature) ) {

            // Pointer for sequential access of data
            int iPtr = 3;
            rgbR = new byte[rgbSignature[iPtr++] & 0xFF];
            System.arraycopy( rgbSignature, iPtr, rgbR, 0, rgbR.length );

            // Increment the cursor by the length of the R value
            iPtr += rgbR.length + 1;

            // Read the s int off the data
            rgbS = new byte[rgbSignature[iPtr++] & 0xFF];
            System.arraycopy( rgbSignature, iPtr, rgbS, 0, rgbS.length );
        }
        else {

            // r and s each take the byte length of q
            int cbQ = m_subgroupGenerator.bitLength() / 8;

            // The signature must hold at least the r part
            if( rgbSignature.length < cbQ ) {
                return false;
            }

            // Copy out the r part of the signature
            rgbR = new byte[cbQ];
            System.arraycopy( rgbSignature, 0, rgbR, 0, cbQ );

            // Copy out the s part of the signature
            rgbS = new byte[rgbSignature.length-cbQ];
            System.arraycopy( rgbSignature, cbQ, rgbS, 0, rgbSignature.length-cbQ );
        }

        // Convert the signature bytes back into their components
        BigInteger bigR = new BigInteger( 1, rgbR );
        BigInteger bigS = new BigInteger( 1, rgbS );

        // Both components must lie in the range 0 < value < q
        if( bigR.signum() <= 0 || bigR.compareTo( m_subgroupGenerator ) >= 0 ||
            bigS.signum() <= 0 || bigS.compareTo( m_subgroupGenerator ) >= 0 ) {
            return false;
        }

        // Generate the integer from the hash bytes
        BigInteger bigZ = new BigInteger( 1, rgbHash );
        if( rgbHash.length * 8 > m_subgroupGenerator.bitLength() ) {
            bigZ = bigZ.shiftRight( rgbHash.length * 8 - m_subgroupGenerator.bitLength() );
        }

        // Compute the inverse of the signature s value mod q
        BigInteger bigW = bigS.modInverse( m_subgroupGenerator );

        // Compute (z * w) mod q
        BigInteger bigXi1 = bigZ.multiply( bigW ).mod( m_subgroupGenerator );

        // Compute (r * w) mod q
        BigInteger bigXi2 = bigR.multiply( bigW ).mod( m_subgroupGenerator );

        // Compute the verification value
        BigInteger bigSignature = ( m_pvtGenerator.modPow(bigXi1,m_pvtPrime).multiply(m_generatorPublicValue.modPow(bigXi2,m_pvtPrime)) ).mod(m_pvtPrime).mod(m_subgroupGenerator);

        // Return the signature compare
        return bigSignature.equals( bigR );
    }

    /**
     * Determines if an array of bytes is a proper DER formatted sequence.
     * sig[0] = Sequence identifier (ASN.1 = 0x30)
     * sig[1] = Length of following sequence
     * sig[2] = Integer identifier (ASN.1 = 0x02)
     * sig[3] = Length of r version of signature
     * ...
     * sig[len(r)+4] = Integer identifier (ASN.1 = 0x02)
     * sig[len(r)+5] = Length of s version of signature
     * ...
     * @param rgbSignature The signature which may be DER sequence or simple concatenated byte array
     * @return Boolean value signifying whether the signature is properly sequenced.
     */
    private static boolean isDerSequence( byte[] rgbSignature ) {

        // Expecting signature buffer to be sufficiently long
        if( rgbSignature == null || rgbSignature.length < 6 ) {
            return false;
        }

        // Pointer for sequential access of data
        int iPtr = 0;

        // Test for sequence header
        if( rgbSignature[iPtr++] != 0x30 ) {
            return false;
        }

        // Test that the entire data range is available
        if( iPtr + (rgbSignature[iPtr++] & 0xFF) > rgbSignature.length ) {
            return false;
        }

        // The next value should be an ASN.1 indicator
        if( rgbSignature[iPtr++] != 0x02 ) {
            return false;
        }

        // Increment the cursor by the length of the r value
        iPtr += ((rgbSignature[iPtr] & 0xFF) + 1);

        // Ensure that the cursor is still in range
        if( iPtr >= rgbSignature.length ) {
            return false;
        }

        // The next value should be an ASN.1 indicator
        if( rgbSignature[iPtr++] != 0x02 ) {
            return false;
        }

        // Increment the cursor by the length of the s value
        iPtr += (rgbSignature[iPtr] & 0xFF);

        // Ensure that the cursor is still in range
        if( iPtr >= rgbSignature.length ) {
            return false;
        }

        // The signature is a valid sequence
        return true;
    }
}
