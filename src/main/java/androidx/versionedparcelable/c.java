package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

/**
 * A versioned parcel backed by a {@link Parcel}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class c extends b {
    // Start position of each written field, by field id.
    private final SparseIntArray a = new SparseIntArray();
    private final Parcel b;
    private final int c;
    private final int d;
    private final String e;

    // Id of the field currently being written.
    private int f = -1;
    // Read position of the next field header.
    private int g = 0;

    c(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
    }

    c(Parcel parcel, int start, int end, String prefix) {
        b = parcel;
        c = start;
        d = end;

        g = c;
        e = prefix;
    }

    // Moves to the given field; returns false if it is not present.
    @Override
    public boolean b(int fieldId) {
        int pos = d(fieldId);
        if (pos == -1) {
            return false;
        }
        b.setDataPosition(pos);
        return true;
    }

    // Scans the field headers for the given field id and returns the position of its data, or -1.
    private int d(final int fieldId) {
        // g only moves forward, so fields must be requested in the order they were written; an
        // earlier field is not found again and gives -1.
        while (g < d) {
            b.setDataPosition(g);
            int size = b.readInt();
            int foundId = b.readInt();
            // The size covers the 8-byte header too, so g lands on the next header before the id
            // is checked.
            g += size;
            if (foundId == fieldId) {
                return b.dataPosition();
            }
        }
        return -1;
    }

    // Closes the previous field and starts writing a new one.
    @Override
    public void c(int fieldId) {
        b();
        f = fieldId;
        // The field's start is kept so b() can write the length back into the header later.
        a.put(f, b.dataPosition());
        a(0); // Placeholder for length
        a(f); // fieldId
    }

    // Writes the length of the current field into its header.
    @Override
    public void b() {
        // f is -1 until the first c(int), so the first call has no previous field to close.
        if (f >= 0) {
            int data = a.get(f);
            int dataSize = b.dataPosition();
            b.setDataPosition(data);
            // The length is counted from the header start, e.g. header at 100 and data ending at
            // 120 writes 20, which d() adds to g to reach 120.
            b.writeInt(dataSize - data);
            // The write position goes back to the end so later writes append after the field.
            b.setDataPosition(dataSize);
        }
    }

    // Creates a parcel for a nested object starting at the current position.
    @Override
    protected b c() {
        // The child ends where the current field ends (g), or at this parcel's end if no header
        // has been read yet; the prefix grows two spaces per level.
        return new c(b, b.dataPosition(),
                g == c ? d : g, e + "  ");
    }

    @Override
    public void a(byte[] bytes) {
        // A length of -1 marks null, which f() reads back as null.
        if (bytes != null) {
            b.writeInt(bytes.length);
            b.writeByteArray(bytes);
        } else {
            b.writeInt(-1);
        }
    }

    @Override
    public void a(int i) {
        b.writeInt(i);
    }

    @Override
    public void a(String s) {
        b.writeString(s);
    }

    @Override
    public void a(Parcelable p) {
        b.writeParcelable(p, 0);
    }

    @Override
    public int d() {
        return b.readInt();
    }

    @Override
    public String e() {
        return b.readString();
    }

    @Override
    public byte[] f() {
        int len = b.readInt();
        if (len < 0) {
            return null;
        } else {
            byte[] bytes = new byte[len];
            b.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    public <T extends Parcelable> T g() {
        return b.readParcelable(getClass().getClassLoader());
    }
}
