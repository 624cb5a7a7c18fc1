/*
 * Builds once and caches, under the class lock, a server TLS context holding a fresh self-signed
 * RSA 2048 certificate for the loopback IP, valid from a day before to 365 days after creation;
 * that certificate also goes into a temporary PKCS12 file set as this JVM's default trust store
 * through system properties. Security failures surface as IOException.
 */
package standin;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.x500.X500Principal;

/**
 * Stand-in servers (not the app's code): the TLS of the stand-ins' HTTPS servers (the IM stand-in's
 * media, the API stand-in's pictures), since the app's image loader asks for https. One certificate
 * for the loopback address, made at first use, which this JVM's clients (the app under its host)
 * take as their trust store.
 */
public final class LoopbackTls {
    private static SSLContext sContext;

    private LoopbackTls() {
    }

    public static synchronized SSLContext context() throws IOException {
        if (sContext != null) {
            return sContext;
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            X500Principal name = new X500Principal("CN=" + loopback.getHostAddress());
            X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
            certificate.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
            certificate.setIssuerDN(name);
            certificate.setSubjectDN(name);
            certificate.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
            certificate.setNotAfter(new Date(System.currentTimeMillis() + 365 * 86_400_000L));
            certificate.setPublicKey(pair.getPublic());
            certificate.setSignatureAlgorithm("SHA256WithRSA");
            certificate.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(GeneralName.iPAddress, loopback.getHostAddress())));
            X509Certificate cert = certificate.generate(pair.getPrivate());
            char[] password = "standin".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            keys.setKeyEntry("media", pair.getPrivate(), password, new X509Certificate[] {cert});
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);

            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("media", cert);
            File file = File.createTempFile("standin-trust", ".p12");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                trusted.store(out, password);
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            sContext = context;
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
