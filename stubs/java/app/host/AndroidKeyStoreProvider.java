// Stand-in for Android's "AndroidKeyStore" security provider, which Robolectric lacks: RSA key pairs kept in memory.
package app.host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Offers KeyStore "AndroidKeyStore" and KeyPairGenerator "RSA". The generator takes a
 * KeyGenParameterSpec (or KeyPairGeneratorSpec): it makes an RSA pair of the spec's key size
 * (2048 when unset) and stores it under the spec's alias with a self-signed X.509 certificate.
 * Entries live in memory for the whole process, like a device's key store; they are read without
 * a password. Call install() before the app uses the key store.
 */
public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    private static final long serialVersionUID = 1L;
    private static final Map<String, StoredEntry> entries = new LinkedHashMap<>();

    @SuppressWarnings("deprecation")
    public AndroidKeyStoreProvider() {
        super(NAME, 1.0, "Stand-in for Android's key store: keys in memory");
        final Provider provider = this;
        // Only the KeyStore and an RSA KeyPairGenerator are registered here, whereas Android's
        // provider also offers EC key pairs, symmetric key generators and other services.
        putService(new Service(this, "KeyStore", NAME, KeyStoreImpl.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new KeyStoreImpl();
            }
        });
        putService(new Service(this, "KeyPairGenerator", "RSA", RsaGenerator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new RsaGenerator(provider);
            }
        });
    }

    /**
     * Registers the provider once. A provider of the same name from another class loader (an
     * earlier Robolectric sandbox) is replaced.
     */
    public static synchronized void install() {
        Provider existing = Security.getProvider(NAME);
        if (existing != null && existing.getClass() == AndroidKeyStoreProvider.class) {
            return;
        }
        if (existing != null) {
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    private static final class StoredEntry {
        final Key key;
        final Certificate[] chain;
        final Certificate trustedCertificate;
        final Date created = new Date();

        StoredEntry(Key key, Certificate[] chain, Certificate trustedCertificate) {
            this.key = key;
            this.chain = chain;
            this.trustedCertificate = trustedCertificate;
        }
    }

    private static StoredEntry entry(String alias) {
        synchronized (entries) {
            return entries.get(alias);
        }
    }

    private static void store(String alias, StoredEntry entry) {
        synchronized (entries) {
            entries.put(alias, entry);
        }
    }

    private static final class KeyStoreImpl extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            StoredEntry entry = entry(alias);
            return entry == null ? null : entry.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            StoredEntry entry = entry(alias);
            return entry == null || entry.chain == null ? null : entry.chain.clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            StoredEntry entry = entry(alias);
            if (entry == null) {
                return null;
            }
            if (entry.trustedCertificate != null) {
                return entry.trustedCertificate;
            }
            return entry.chain == null || entry.chain.length == 0 ? null : entry.chain[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            StoredEntry entry = entry(alias);
            return entry == null ? null : new Date(entry.created.getTime());
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            store(alias, new StoredEntry(key, chain == null ? null : chain.clone(), null));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys are not supported");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            store(alias, new StoredEntry(null, null, cert));
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (entries) {
                entries.remove(alias);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (entries) {
                return Collections.enumeration(new ArrayList<>(entries.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return entry(alias) != null;
        }

        @Override
        public int engineSize() {
            synchronized (entries) {
                return entries.size();
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            StoredEntry entry = entry(alias);
            return entry != null && entry.key != null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            StoredEntry entry = entry(alias);
            return entry != null && entry.trustedCertificate != null;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            synchronized (entries) {
                for (Map.Entry<String, StoredEntry> item : entries.entrySet()) {
                    StoredEntry entry = item.getValue();
                    if (cert.equals(entry.trustedCertificate)
                            || (entry.chain != null && entry.chain.length > 0 && cert.equals(entry.chain[0]))) {
                        return item.getKey();
                    }
                }
            }
            return null;
        }

        /** Entries are read without a password, as on Android. */
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection)
                throws UnrecoverableEntryException {
            StoredEntry entry = entry(alias);
            if (entry == null) {
                return null;
            }
            if (entry.trustedCertificate != null) {
                return new KeyStore.TrustedCertificateEntry(entry.trustedCertificate);
            }
            if (entry.key instanceof PrivateKey && entry.chain != null && entry.chain.length > 0) {
                return new KeyStore.PrivateKeyEntry((PrivateKey) entry.key, entry.chain.clone());
            }
            throw new UnrecoverableEntryException("Unsupported entry for " + alias);
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The AndroidKeyStore cannot be stored");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null) {
                throw new IllegalArgumentException("InputStream not supported");
            }
        }
    }

    private static final class RsaGenerator extends KeyPairGeneratorSpi {
        private final Provider provider;
        private String alias;
        private int keySize;
        private SecureRandom random;

        RsaGenerator(Provider provider) {
            this.provider = provider;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new IllegalArgumentException("A KeyGenParameterSpec with a key store alias is required");
        }

        /** Reads the alias and key size by name, so any spec class with getKeystoreAlias() fits. */
        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (params == null) {
                throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is required");
            }
            try {
                // Only the alias and the key size are read from the spec. Android also applies the
                // spec's purposes, digests, paddings and user-authentication settings to the key,
                // but none of them are enforced here, so the keys can be used for anything.
                this.alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                this.keySize = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
            } catch (Exception e) {
                throw new InvalidAlgorithmParameterException("Unsupported spec: " + params.getClass().getName(), e);
            }
            if (alias == null || alias.isEmpty()) {
                throw new InvalidAlgorithmParameterException("The key store alias must be set");
            }
            if (keySize <= 0) {
                keySize = 2048;
            }
            this.random = random;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (alias == null) {
                throw new IllegalStateException("Not initialized");
            }
            try {
                KeyPairGenerator generator = null;
                // The pair comes from some other installed software RSA generator, not from the
                // device's key store service as on Android.
                for (Provider candidate : Security.getProviders("KeyPairGenerator.RSA")) {
                    if (candidate != provider && !NAME.equals(candidate.getName())) {
                        generator = KeyPairGenerator.getInstance("RSA", candidate);
                        break;
                    }
                }
                if (generator == null) {
                    throw new NoSuchAlgorithmException("No other RSA key pair generator");
                }
                generator.initialize(keySize, random != null ? random : new SecureRandom());
                KeyPair pair = generator.generateKeyPair();
                // The spec's certificate subject, serial number and validity dates are ignored
                // here, unlike on Android, which uses them (or their defaults). This certificate
                // always has CN=alias, the current time in milliseconds as its serial, and a
                // window from one day ago to thirty years on.
                Certificate certificate = selfSignedCertificate(pair, alias);
                // The stored private key is an ordinary software key, so its getEncoded() returns
                // the key bytes, while a private key from Android's key store returns null there.
                store(alias, new StoredEntry(pair.getPrivate(), new Certificate[] {certificate}, null));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException("Could not generate the key pair for " + alias, e);
            }
        }
    }

    // A version 1 X.509 certificate, subject and issuer "CN=<alias>", signed with SHA256withRSA,
    // written out in DER and read back by the platform's CertificateFactory.
    private static Certificate selfSignedCertificate(KeyPair pair, String alias) throws Exception {
        byte[] signatureAlgorithm = der(0x30,
                der(0x06, new byte[] {0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B}),
                der(0x05));
        byte[] name = der(0x30, der(0x31, der(0x30,
                der(0x06, new byte[] {0x55, 0x04, 0x03}),
                der(0x0C, alias.getBytes(StandardCharsets.UTF_8)))));
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        start.add(Calendar.DAY_OF_MONTH, -1);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.YEAR, 30);
        byte[] tbs = der(0x30,
                der(0x02, BigInteger.valueOf(System.currentTimeMillis()).toByteArray()),
                signatureAlgorithm,
                name,
                der(0x30, time(start), time(end)),
                name,
                pair.getPublic().getEncoded());
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs);
        byte[] signature = signer.sign();
        byte[] bitString = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bitString, 1, signature.length);
        byte[] encoded = der(0x30, tbs, signatureAlgorithm, der(0x03, bitString));
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
    }

    // UTCTime before 2050, GeneralizedTime from 2050 on.
    private static byte[] time(Calendar calendar) {
        boolean utc = calendar.get(Calendar.YEAR) < 2050;
        SimpleDateFormat format = new SimpleDateFormat(utc ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(utc ? 0x17 : 0x18, format.format(calendar.getTime()).getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part, 0, part.length);
        }
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = length > 0xFFFF ? 3 : length > 0xFF ? 2 : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write((length >> (8 * i)) & 0xFF);
            }
        }
        byte[] body = content.toByteArray();
        out.write(body, 0, body.length);
        return out.toByteArray();
    }
}
