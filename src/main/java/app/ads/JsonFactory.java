package app.ads;

import com.fasterxml.jackson.core.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.Writer;
import java.lang.ref.SoftReference;

/**
 * Factory for the parsers and generators below. Serializable: readResolve rebuilds the transient
 * lookup tables on deserialization.
 */
public final class JsonFactory implements Serializable {

    public enum Feature {
        INTERN_FIELD_NAMES,
        CANONICALIZE_FIELD_NAMES;

        private final boolean enabledByDefault;

        private Feature() {
            this.enabledByDefault = true;
        }

        /**
         * Sets one bit per default-enabled feature, at bit index = ordinal. Every constant here is
         * enabled by default, so the two features give 0b11 = 3.
         */
        public static int collectDefaults() {
            int flags = 0;
            for (Feature feature : values()) {
                if (feature.enabledByDefault) {
                    flags |= 1 << feature.ordinal();
                }
            }
            return flags;
        }
    }

    /**
     * Computed once at class load and copied into each new instance's mutable feature fields.
     */
    protected static final int defaultFactoryFeatures = Feature.collectDefaults();
    protected static final int defaultParserFeatures = JsonParser.Feature.collectDefaults();
    protected static final int defaultGeneratorFeatures = JsonGenerator.Feature.collectDefaults();

    private static final PrettyPrinter defaultRootValueSeparator = PrettyPrinterDefaults.DEFAULT_ROOT_VALUE_SEPARATOR;

    /**
     * Root symbol table; reader-based parsers get child tables of it.
     */
    protected final transient SymbolTable symbolTable = SymbolTable.createRoot();

    protected PrettyPrinter rootValueSeparator;

    protected InputDecorator inputDecorator;

    protected OutputDecorator outputDecorator;

    protected CharacterEscapes characterEscapes;

    /**
     * Per-thread buffer recyclers, held through soft references.
     */
    protected static final ThreadLocal<SoftReference<BufferRecycler>> recyclerPool = new ThreadLocal<SoftReference<BufferRecycler>>();

    /**
     * Transient, so it is never serialized. readResolve goes through the constructor to create it
     * again.
     */
    protected final transient RootNameLookup rootNameLookup;

    protected ObjectCodec objectCodec;

    protected int factoryFeatures;

    protected int parserFeatures;

    protected int generatorFeatures;

    public JsonFactory() {
        this(null);
    }

    private JsonFactory(ObjectCodec oc) {
        // seed for the name lookup, derived from the current time and forced odd
        long seed = System.currentTimeMillis();
        // Folds the high 32 bits into the low ones before the int cast. For example, 0x1_0000_0002
        // becomes 0x1_0000_0003, which casts to 3. The "| 1" then keeps the seed odd.
        seed += (seed >>> 32);
        rootNameLookup = new RootNameLookup((int) seed | 1);
        factoryFeatures = defaultFactoryFeatures;
        parserFeatures = defaultParserFeatures;
        generatorFeatures = defaultGeneratorFeatures;
        rootValueSeparator = defaultRootValueSeparator;
        objectCodec = oc;
    }

    /**
     * Clears only this feature's mask bit and returns this so calls can be chained.
     */
    public final JsonFactory disableGeneratorFeature(JsonGenerator.Feature f) {
        generatorFeatures &= ~f.mask;
        return this;
    }

    /**
     * Constructs a parser reading from the given stream.
     *
     * @param in InputStream to use for reading JSON content to parse
     * @throws IOException        if parser initialization fails due to I/O (read) problem
     * @throws JsonParseException if parser initialization fails due to content decoding problem
     */
    public final JsonParser createParser(InputStream in) throws IOException, JsonParseException {
        // The context is built around the caller's stream with flag false. Only
        // createParser(String), which makes its own StringReader, passes true.
        IOContext ctxt = new IOContext(getBufferRecycler(), in, false);
        if (inputDecorator != null) {
            in = inputDecorator.decorateStream();
        }
        // Byte-based parsers receive the root symbol table and the name lookup directly.
        // Reader-based parsers get a child table instead (see createParserInternal).
        return (new ByteSourceBootstrapper(ctxt, in))
                .constructParser(parserFeatures, objectCodec, rootNameLookup, symbolTable,
                        (factoryFeatures & 1 << JsonFactory.Feature.CANONICALIZE_FIELD_NAMES.ordinal()) != 0,
                        (factoryFeatures & 1 << JsonFactory.Feature.INTERN_FIELD_NAMES.ordinal()) != 0);
    }

    /**
     * Constructs a parser reading from the given Reader.
     *
     * @param r Reader to use for reading JSON content to parse
     * @throws IOException        if parser initialization fails due to I/O (read) problem
     * @throws JsonParseException if parser initialization fails due to content decoding problem
     */
    public final JsonParser createParser(Reader r) throws IOException, JsonParseException {
        IOContext ctxt = new IOContext(getBufferRecycler(), r, false);
        if (inputDecorator != null) {
            r = inputDecorator.decorate();
        }
        return createParserInternal(r, ctxt);
    }

    /**
     * Constructs a parser reading from the given string.
     *
     * @param content Content to parse
     * @throws IOException        if parser initialization fails due to I/O (read) problem
     * @throws JsonParseException if parser initialization fails due to content decoding problem
     */
    public final JsonParser createParser(String content) throws IOException, JsonParseException {
        Reader r = new StringReader(content);
        IOContext ctxt = new IOContext(getBufferRecycler(), r, true);
        if (inputDecorator != null) {
            r = inputDecorator.decorate();
        }
        return createParserInternal(r, ctxt);
    }

    /**
     * Constructs a generator writing to the given stream in the given encoding.
     *
     * @param out Output stream to use for writing JSON content
     * @param enc Character encoding to use
     * @throws IOException if underlying stream has problems with it
     */
    public final JsonGenerator createGenerator(OutputStream out, JsonEncoding enc) throws IOException {
        IOContext ctxt = new IOContext(getBufferRecycler(), out, false);
        // The encoding is recorded on the context before any generator or writer is built from it.
        ctxt.setEncoding(enc);
        // UTF-8 writes bytes directly and returns early. Every other encoding goes through a
        // Writer below.
        if (enc == JsonEncoding.UTF8) {
            if (outputDecorator != null) {
                out = outputDecorator.decorateStream();
            }
            UTF8JsonGenerator gen = new UTF8JsonGenerator(ctxt, generatorFeatures, objectCodec, out);
            if (characterEscapes != null) {
                gen.setCharacterEscapes(characterEscapes);
            }
            PrettyPrinter pp = rootValueSeparator;
            // Identity comparison: the printer is set only when the separator was replaced, not
            // when it is the shared default.
            if (pp != defaultRootValueSeparator) {
                gen.setPrettyPrinter(pp);
            }
            return gen;
        }
        Writer w;
        if (enc == JsonEncoding.UTF8) {
            w = new UTF8Writer(ctxt, out);
        } else {
            // An encoding name the JVM does not support makes this constructor throw
            // UnsupportedEncodingException, an IOException.
            w = new OutputStreamWriter(out, enc.getJavaName());
        }
        if (outputDecorator != null) {
            w = outputDecorator.decorate();
        }
        return createGeneratorInternal(w, ctxt);
    }

    /**
     * Constructs a generator writing to the given Writer.
     *
     * @throws IOException if underlying stream has problems with it
     */
    public final JsonGenerator createGenerator(Writer out) throws IOException {
        IOContext ctxt = new IOContext(getBufferRecycler(), out, false);
        if (outputDecorator != null) {
            out = outputDecorator.decorate();
        }
        return createGeneratorInternal(out, ctxt);
    }

    @Deprecated
    private JsonParser createParserInternal(Reader r, IOContext ctxt) throws IOException, JsonParseException {
        int features = parserFeatures;
        // Each parser gets its own child of the root table, built with the current canonicalize
        // and intern flags.
        return new ReaderBasedJsonParser(ctxt, features, r, objectCodec,
                symbolTable.makeChild(
                        (factoryFeatures & 1 << JsonFactory.Feature.CANONICALIZE_FIELD_NAMES.ordinal()) != 0,
                        (factoryFeatures & 1 << JsonFactory.Feature.INTERN_FIELD_NAMES.ordinal()) != 0
                ));
    }

    @Deprecated
    private JsonGenerator createGeneratorInternal(Writer out, IOContext ctxt) throws IOException {
        WriterBasedJsonGenerator gen = new WriterBasedJsonGenerator(ctxt, generatorFeatures, objectCodec, out);

        if (characterEscapes != null) {
            gen.setCharacterEscapes(characterEscapes);
        }
        PrettyPrinter pp = rootValueSeparator;
        // Same rule as the UTF-8 path: only a non-default root separator is applied.
        if (pp != defaultRootValueSeparator) {
            gen.setPrettyPrinter(pp);
        }
        return gen;
    }

    /**
     * Returns the calling thread's buffer recycler, creating one if needed.
     */
    private static BufferRecycler getBufferRecycler() {
        // One recycler per thread, so buffers are never shared across threads. The soft reference
        // lets the GC reclaim it under memory pressure. It is then recreated on the next call.
        SoftReference<BufferRecycler> ref = recyclerPool.get();
        BufferRecycler br = (ref == null) ? null : ref.get();

        if (br == null) {
            br = new BufferRecycler();
            recyclerPool.set(new SoftReference<BufferRecycler>(br));
        }
        return br;
    }

    /**
     * Only objectCodec is carried over. Feature flags, decorators, escapes and the separator
     * return to their defaults.
     */
    protected final Object readResolve() {
        return new JsonFactory(objectCodec);
    }
}
