/*
 * Message type for one Wi-Fi network record: BSSID, SSID and capabilities, plus a frequency and an
 * update time. The parsing constructor reads the fields from an input stream. Each field it reads
 * sets a bit in bitField, and the has* methods, writeTo and getSerializedSize all consult those
 * bits, so only fields that are present get written. The three text fields start as String and are
 * converted by their getters on first access, while the serialized size and the initialization
 * result are memoized. Builders come from WifiNetworkBuilder, and reflection goes through the
 * accessor table in WifiNetworkProto.
 */
package com.nornera.android.util;

import java.io.IOException;

public final class WifiNetwork extends com.google.b.ei implements WifiNetworkOrBuilder {

    public static com.google.b.gh<WifiNetwork> PARSER = new WifiNetworkParser();
    private static final WifiNetwork defaultInstance = new WifiNetwork(true);
    /**
     * Presence bits are 1 bssid, 2 ssid, 4 capabilities, 8 frequency and 16 updatedTime. A field
     * whose bit is clear is skipped when writing and when sizing.
     */
    int bitField;
    private final com.google.b.ho unknownFields;
    /**
     * Typed Object because it holds a String after initFields, and afterwards the value the parser
     * reads or the value getBssid stores back. The same holds for ssid and capabilities.
     */
    Object bssid;
    Object ssid;
    Object capabilities;
    int frequency;
    long updatedTime;

    static {
        // Runs after the field initializers above, so defaultInstance already exists. It gives the
        // shared default empty strings and zero numbers, with no presence bits set.
        defaultInstance.initFields();
    }

    private WifiNetwork(com.google.b.em<?> builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance. It skips field setup, which the static block does
     * afterwards.
     */
    private WifiNetwork(boolean noInit) {
        unknownFields = com.google.b.ho.b();
    }

    // Reads the fields from the wire format until the end tag or an unparseable field.
    private WifiNetwork(com.google.b.n input, com.google.b.ee extensionRegistry)  {
        try {
            // Defaults are set first, so fields absent from the input keep empty or zero values.
            initFields();
            boolean done = false;
            com.google.b.hq unknownFieldsBuilder = com.google.b.ho.a();
            try {
                while (!done) {
                    int tag = input.a();
                    // Each tag is the field number times eight plus the wire type. Tags 10, 18 and
                    // 26 are fields 1 to 3 read as length-delimited values, tags 32 and 40 are
                    // fields 4 and 5 read as varints, and tag 0 stops the loop.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            com.google.b.j value = input.m();
                            bitField |= 1;
                            bssid = value;
                            break;
                        }
                        case 18: {
                            com.google.b.j value = input.m();
                            bitField |= 2;
                            ssid = value;
                            break;
                        }
                        case 26: {
                            com.google.b.j value = input.m();
                            bitField |= 4;
                            capabilities = value;
                            break;
                        }
                        case 32:
                            bitField |= 8;
                            frequency = input.g();
                            break;
                        case 40:
                            bitField |= 16;
                            updatedTime = input.f();
                            break;
                        default:
                            // Unrecognized tags go to parseUnknownField together with
                            // unknownFieldsBuilder, and a false result ends the loop.
                            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch(com.google.b.fk e) {
                throw e.a(this);
            } catch(IOException e) {
                // The IOException is rewrapped so that both failure paths rethrow the same
                // exception type, with this partially built message passed to a.
                throw new com.google.b.fk(e.getMessage()).a(this);
            } finally {
                // Runs even when parsing fails, so unknownFields is assigned on every path before
                // an exception leaves.
                unknownFields = unknownFieldsBuilder.a();
                makeExtensionsImmutable();
            }
        } catch(Throwable th) {
            // Anything thrown above is rethrown unchecked, since this constructor declares no
            // checked exceptions.
            throw rethrowUnchecked(th);
        }
    }

    @Override
    protected com.google.b.ev internalGetFieldAccessorTable() {
        // Depends on WifiNetworkProto's static setup having built fieldAccessorTable, which then
        // receives this class and WifiNetworkBuilder.
        return WifiNetworkProto.fieldAccessorTable.a(WifiNetwork.class, WifiNetworkBuilder.class);
    }

    public static WifiNetworkBuilder newBuilder() {
        return WifiNetworkBuilder.create();
    }

    public static WifiNetworkBuilder newBuilderFrom(WifiNetwork builder) {
        // Starts from an empty builder and merges the given message into it. Both
        // toWifiNetworkBuilder and toBuilder route through here.
        return newBuilder().mergeFrom(builder);
    }

    protected WifiNetworkBuilder createBuilderWithParent(com.google.b.eo parent) {
        return new WifiNetworkBuilder(parent);
    }

    public static WifiNetwork getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public WifiNetwork getDefaultInstanceForType() {
        return defaultInstance;
    }

    private void initFields() {
        bssid = "";
        ssid = "";
        capabilities = "";
        frequency = 0;
        updatedTime = 0L;
    }

    /**
     * A value of -1 means the result is not yet computed, while 1 and 0 are cached results.
     */
    private byte memoizedIsInitialized = -1;

    private int memoizedSerializedSize = -1;

	@Override
    public final boolean isInitialized() {
        // No field needs checking, so the first call caches 1, and nothing sets 0, so this always
        // returns true.
        byte of = memoizedIsInitialized;
        if (of == 1)
            return true;
        if (of == 0)
            return false;
        memoizedIsInitialized = 1;
        return true;
    }

	@Override
    public void writeTo(com.google.b.p output)
      throws IOException {
        // Computes and caches the total size before any field is written.
        getSerializedSize();
        if ((bitField & 0x1) == 1) {
            output.a(1, getBssid());
        }
        if ((bitField & 0x2) == 2) {
            output.a(2, getSsid());
        }
        if ((bitField & 0x4) == 4) {
            output.a(3, getCapabilities());
        }
        if ((bitField & 0x8) == 8) {
            output.a(4, frequency);
        }
        if ((bitField & 0x10) == 16) {
            output.b(5, updatedTime);
        }
        getUnknownFields().writeTo(output);
    }

	@Override
    public int getSerializedSize() {
        // The size is summed once and stored in memoizedSerializedSize, where -1 marks it as not
        // yet computed, and later calls return the stored value.
        int size = memoizedSerializedSize;
        if (size == -1) {
            size = 0;
            if ((bitField & 0x1) == 1) {
                size += com.google.b.p.c(1, getBssid());
            }
            if ((bitField & 0x2) == 2) {
                size += com.google.b.p.c(2, getSsid());
            }
            if ((bitField & 0x4) == 4) {
                size += com.google.b.p.c(3, getCapabilities());
            }
            if ((bitField & 0x8) == 8) {
                size += com.google.b.p.f(4, frequency);
            }
            if ((bitField & 0x10) == 16) {
                size += com.google.b.p.e(5, updatedTime);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
        }
        return size;
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

	public int getFrequency() {
		return frequency;
	}

	public boolean hasFrequency() {
		return (bitField & 0x8) == 8;
	}

	public boolean hasUpdatedTime() {
		return (bitField & 0x10) == 16;
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	public boolean hasBssid() {
		return (bitField & 0x1) == 1;
	}

	public com.google.b.j getBssid() {
		// A String is replaced by the value j.a returns and stored back, so later calls skip the
		// conversion and return the same object. getSsid and getCapabilities work the same way.
		Object ref = bssid;
        if ((ref instanceof String)) {
            com.google.b.j b = com.google.b.j.a((String)ref);
            bssid = b;
            return b;
        }
        return (com.google.b.j)ref;
	}

	public boolean hasSsid() {
		return (bitField & 0x2) == 2;
	}

	public com.google.b.j getSsid() {
		Object ref = ssid;
        if ((ref instanceof String)) {
            com.google.b.j b = com.google.b.j.a((String)ref);
            ssid = b;
            return b;
        }
        return (com.google.b.j)ref;
	}

	public boolean hasCapabilities() {
		return (bitField & 0x4) == 4;
	}

	public com.google.b.j getCapabilities() {
		Object ref = capabilities;
        if ((ref instanceof String)) {
            com.google.b.j b = com.google.b.j.a((String)ref);
            capabilities = b;
            return b;
        }
        return (com.google.b.j)ref;
	}

	@Override
	public com.google.b.gh<WifiNetwork> getParserForType() {
		return PARSER;
	}

	@Override
	public final com.google.b.ho getUnknownFields() {
		return unknownFields;
	}

	@Override
	public WifiNetworkBuilder newBuilderForType() {
		return newBuilder();
	}

	@Override
	protected com.google.b.fw newBuilderForType(com.google.b.eo parent) {
		return createBuilderWithParent(parent);
	}

	public WifiNetworkBuilder toWifiNetworkBuilder() {
		return newBuilderFrom(this);
	}

	public com.google.b.fw toBuilder() {
		return toWifiNetworkBuilder();
	}

	// Rethrows any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable leaves unchanged whether
		// or not it is checked. The RuntimeException return type lets callers write throw in front
		// of the call.
		throw (T) thrown;
	}
}
