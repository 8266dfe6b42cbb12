package FenvaNix;

import java.io.File;
import java.io.FileInputStream;

public class Pkcs7CertificateStore extends CertificateStoreBase implements CertificateStoreApi {

    protected Pkcs7CertificateStore() {
    }

    @Override
    public void load( int dataType, byte[] rgbCertBlob, String strStorePassword ) {

        // Determine the PKCS7 certificate blob type
        if( dataType == 11 ) {

            // Create a new file class to run validations against
            File filePkcs = new File( ArrayUtils.bytesToString(rgbCertBlob) );

            // Ensure the file exists
            if( !filePkcs.exists() ) {
                throw new KeyDecodeException( 303, "Could not open file (" + filePkcs.getName() + ")." );
            }

            // Create an accumulator to hold the file content
            ByteAccumulator accumulator = new ByteAccumulator();
            byte[] rgbBuffer = new byte[65536];

            // Read the entire file into memory
            // Open the file for reading
            try( FileInputStream fileStream = new FileInputStream( filePkcs ) ) {

                // Loop until there is no more data
                int iBytesRead = 0;
                while( (iBytesRead = fileStream.read( rgbBuffer )) > 0 ) {

                    // Hang on to the data
                    accumulator.append( rgbBuffer, 0, iBytesRead );
                }
            }
            catch( Exception e ) {
                throw new KeyDecodeException( 305, "Could not read file (" + filePkcs.getName() + ")." );
            }

            // Set the blob to completely read in file
            rgbCertBlob = accumulator.toByteArray();
        }

        // Parse the PKCS7 structure
        parsePkcs7( rgbCertBlob );
    }

    private void parsePkcs7( byte[] rgbCertBlob ) {

        // Parse the content info from the blob
        ContentInfoParser contentParser = new ContentInfoParser();
        contentParser.parse( rgbCertBlob );

        // Ensure the parsed content info has a SignedData set
        if( !(contentParser.contentInfo.content instanceof SignedData) ) {
            throw new KeyDecodeException( 271, "Blob is not a correct PKCS7 structure." );
        }

        // Pull out the SignedData structure
        SignedData data = (SignedData)contentParser.contentInfo.content;

        // Loop through all certificates contained in the PKCS7
        for( int n = 0; n < data.certificates.size(); n++ ) {

            // Create a new certificate entry
            CertificateEntry2 certEntry = new CertificateEntry2();

            // Set the certificate holder
            certEntry.structure = (CertStructure)data.certificates.get( n );

            // Set the certificate name
            certEntry.alias = getSubjectDn(certEntry.structure);

            // Add the certificate to the store
            entries.add( certEntry );
        }
    }

    /**
     * Select a certificate by a name filter or by its encoded bytes.
     * @param strFilter The filter to apply to certificate selection.
     * @param rgbCertId The encoded certificate to match.
     * @return Certificate info class instance representing the selected certificate.
     */
    @Override
    public CertificateInfo getCertificateInfo( String strFilter, byte[] rgbCertId ) {

        // Create a lookup certificate
        CertificateEntry2 certEntrySelected = null;

        // Loop through all certificates
        for( int n = 0; n < entries.size(); n++ ) {

            // Cache the access
            CertificateEntry2 certEntryWork = (CertificateEntry2)entries.get( n );

            // Get the certificate name
            String strIssuerName = getSubjectDn(certEntryWork.structure);

            // A wildcard selects any certificate
            if( strFilter.equals( "*" ) ) {
                certEntrySelected = certEntryWork;
            }

            // Try to match the filter against the name
            else if( ArrayUtils.namesMatch( strIssuerName, strFilter ) ) {
                certEntrySelected = certEntryWork;
            }

            // Fall back to a partial match if nothing was selected yet
            else if( certEntrySelected == null && strIssuerName.toLowerCase().indexOf( strFilter.toLowerCase() ) > -1 ) {
                certEntrySelected = certEntryWork;
            }

            // Try to match the specified bytes against the encoded certificate
            if( ArrayUtils.bytesEqual( rgbCertId, encodeCertificate(certEntryWork.structure) ) ) {
                certEntrySelected = certEntryWork;
            }
        }

        // Create a new certificate info class
        CertificateInfo certificateInfo = new CertificateInfo();

        // Assuming we have selected a certificate
        if( certEntrySelected != null ) {

            // Remember the selected name and get the encoded certificate
            subjectName = getSubjectDn(certEntrySelected.structure);
            byte[] rgbCert = encodeCertificate(certEntrySelected.structure);

            // Assign the information to the certificate
            certificateInfo.setEncoded( rgbCert );
            certificateInfo.setSerialNumber( getSerialNumber(certEntrySelected.structure) );
            certificateInfo.setIssuer( getIssuerDn(certEntrySelected.structure) );
            certificateInfo.setValidFrom( getNotBefore(certEntrySelected.structure) );
            certificateInfo.setSubject( getSubjectDn(certEntrySelected.structure) );
            certificateInfo.setName( certEntrySelected.alias );
            certificateInfo.setPublicKey( getPublicKeyEncoding(certEntrySelected.structure) );
            certificateInfo.setValidTo( getNotAfter(certEntrySelected.structure) );
            certificateInfo.setKeyAlgorithm( getKeyAlgorithm(certEntrySelected.structure) );
            certificateInfo.setSignatureAlgorithm( getSignatureAlgorithm(certEntrySelected.structure) );
            certificateInfo.setSubject( subjectName );
            certificateInfo.setMd5Fingerprint( CertUtil.fingerprint("MD5", rgbCert) );
            certificateInfo.setSha1Fingerprint( CertUtil.fingerprint("SHA1", rgbCert) );
            certificateInfo.setSha256Fingerprint( CertUtil.fingerprint("SHA256", rgbCert) );
            certificateInfo.setExtensions( getExtensions(certEntrySelected.structure) );
            certificateInfo.setAlias( certEntrySelected.localKeyId );

            // Remember the identifier of the selected certificate
            certificateBytes = certificateInfo.getEncoded();
        }
        else {
            throw new KeyDecodeException( 272, "Cannot find specified certificate." );
        }

        return certificateInfo;
    }
}
