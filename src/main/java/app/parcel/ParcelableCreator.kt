/*
 * Rebuilds many unrelated Parcelable types from a Parcel, with the constructor's kind number
 * choosing both the reading routine in createFromParcel and the element type in newArray. Each
 * kind reads its values in a fixed order that must match how its object was written, so moving one
 * read shifts every later value. Some kinds parse a safe-parcel block with a length-checked header
 * and numbered fields, others read plain sequential values, and some hand the whole parcel to the
 * target's own constructor or creator. Any kind outside 0 to 19, including negatives, falls to the
 * last branch in both methods.
 */
package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.versionedparcelable.ParcelImpl
import b0.F_2
import b0.J_2
import b0.N_2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.material.datepicker.d_2
import com.google.android.material.datepicker.p_2
import k0.b0_2
import k0.c0_2
import k0.s_2

/** CREATOR shared by several Parcelable classes; `kind` selects which one is created. */
class ParcelableCreator(val kind: Int) :
    Parcelable.Creator<Any> {

    /**
     * Kinds 0, 12, 13 and 14 share one pattern: validateObjectHeader returns the end offset of the
     * block, each loop step reads a field header whose id picks the target variable, and unknown
     * ids are skipped so blocks carrying extra fields still parse. ensureAtEnd then checks that
     * the position landed exactly on that end. Fields absent from the block keep their initial 0
     * or null.
     */
    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        0 -> {
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var itemCount = 0
            var label: String? = null
            var selectedIndex = 0
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (SafeParcelReader.getFieldId(header)) {
                    2 -> itemCount = SafeParcelReader.readInt(parcel, header)
                    3 -> label = SafeParcelReader.createString(parcel, header)
                    4 -> selectedIndex = SafeParcelReader.readInt(parcel, header)
                    else -> SafeParcelReader.skipUnknownField(parcel, header)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            // Arguments go in label, count, index order, which differs from the field ids 3, 2, 4;
            // a block with id 3 holding "Main" and id 2 holding 5 gives label Main, count 5 and
            // index 0.
            ParcelSelection(label, itemCount, selectedIndex)
        }
        1 -> {
            val code = parcel.readInt()
            try {
                SessionMode.fromCode(code)
            } catch (e: UnknownCodeException) {
                // An unknown code reaches the caller as an unchecked IllegalArgumentException with
                // the original exception kept as its cause.
                throw IllegalArgumentException(e)
            }
        }
        // Kinds 2, 3 and 6 pass the parcel to the type's own constructor or factory, which does
        // all of the reading.
        2 -> b0.b_2(parcel)
        3 -> b0.c_2(parcel)
        4 -> {
            F_2().apply {
                // Reads a string and then an int; a null string written by the other side simply
                // stays null.
                h = parcel.readString()
                i = parcel.readInt()
            }
        }
        5 -> {
            J_2().apply {
                l = null
                m = ArrayList()
                n = ArrayList()
                // Values are read in this exact sequence: two string lists, a typed array, an int,
                // a string, a string list, then two typed lists, each nested element read through
                // its type's CREATOR.
                h = parcel.createStringArrayList()
                i = parcel.createStringArrayList()
                j = parcel.createTypedArray(b0.b_2.CREATOR)
                k = parcel.readInt()
                l = parcel.readString()
                m = parcel.createStringArrayList()
                n = parcel.createTypedArrayList(b0.c_2.CREATOR)
                o = parcel.createTypedArrayList(F_2.CREATOR)
            }
        }
        6 -> N_2(parcel)
        7 -> {
            // Read order is start, end, current, validator, then an int, but the constructor takes
            // the validator before current, so the read order and the argument order must be kept
            // apart when either side changes.
            val start = parcel.readParcelable<p_2>(p_2::class.java.classLoader)
            val end = parcel.readParcelable<p_2>(p_2::class.java.classLoader)
            val current = parcel.readParcelable<p_2>(p_2::class.java.classLoader)
            val dateValidator = parcel.readParcelable<d_2>(d_2::class.java.classLoader)
            val openAt = parcel.readInt()
            com.google.android.material.datepicker.b_2(start, end, dateValidator, current, openAt)
        }
        8 -> d_2(parcel.readLong())
        // The two ints are passed to the factory in the order they are read.
        9 -> p_2.a(parcel.readInt(), parcel.readInt())
        10 -> {
            val resultCode = parcel.readInt()
            // An int of 0 marks a null intent; any other value means an Intent follows and is read
            // with Intent.CREATOR, so this marker must come before the intent data.
            val intent = if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(parcel)
            ActivityResult(resultCode, intent)
        }
        11 -> {
            // The sender is force-unwrapped, so a null there throws NullPointerException, while
            // the fill-in intent that follows may be null.
            val intentSender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
            val fillInIntent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
            val flagsMask = parcel.readInt()
            val flagsValues = parcel.readInt()
            e.h_2(intentSender, fillInIntent, flagsMask, flagsValues)
        }
        12 -> {
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var intent: Intent? = null
            var userId = 0
            var flags = 0
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (SafeParcelReader.getFieldId(header)) {
                    1 -> userId = SafeParcelReader.readInt(parcel, header)
                    2 -> flags = SafeParcelReader.readInt(parcel, header)
                    3 -> intent = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR)
                    else -> SafeParcelReader.skipUnknownField(parcel, header)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            // A block containing none of the ids 1 to 3 yields user id 0, flags 0 and a null
            // intent.
            g1.b_2(userId, flags, intent)
        }
        13 -> {
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var strings: ArrayList<String>? = null
            var text: String? = null
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (SafeParcelReader.getFieldId(header)) {
                    1 -> strings = SafeParcelReader.createStringList(parcel, header)
                    2 -> text = SafeParcelReader.createString(parcel, header)
                    else -> SafeParcelReader.skipUnknownField(parcel, header)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            // Id 1 fills the string list and id 2 the single string; either stays null when its
            // field is missing.
            g1.e_2(strings, text)
        }
        14 -> {
            val end = SafeParcelReader.validateObjectHeader(parcel)
            var value: ConnectionResult? = null
            var code = 0
            var payload: N0.o_2? = null
            while (parcel.dataPosition() < end) {
                val header = parcel.readInt()
                when (SafeParcelReader.getFieldId(header)) {
                    1 -> code = SafeParcelReader.readInt(parcel, header)
                    2 -> value = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR)
                    3 -> payload = SafeParcelReader.createParcelable(parcel, header, N0.o_2.CREATOR)
                    else -> SafeParcelReader.skipUnknownField(parcel, header)
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end)
            // The int from id 1 is passed first even though the parcelable from id 2 is declared
            // first above.
            g1.f(code, value, payload)
        }
        15 -> s_2().also {
            it.h = parcel.readInt()
            it.i = parcel.readInt()
            // Booleans are stored as ints; only 1 reads as true, and any other value reads as
            // false.
            it.j = parcel.readInt() == 1
        }
        16 -> b0_2().also {
            it.h = parcel.readInt()
            it.i = parcel.readInt()
            it.k = parcel.readInt() == 1
            val j = parcel.readInt()
            // The array is allocated only for a positive count; readIntArray then reads its own
            // length prefix, which must equal that count, so a count of 3 expects a length of 3
            // followed by three ints. A count of 0 or below leaves the field as the constructor
            // set it.
            if (j > 0) {
                it.j = IntArray(j)
                parcel.readIntArray(it.j)
            }
        }
        17 -> c0_2().also {
            it.h = parcel.readInt()
            it.i = parcel.readInt()
            it.j = parcel.readInt()
            // Same count-then-array pattern as kind 16, done twice; each count stays stored in its
            // field even when no array is read.
            if (it.j > 0) {
                it.k = IntArray(it.j)
                parcel.readIntArray(it.k)
            }
            it.l = parcel.readInt()
            if (it.l > 0) {
                it.m = IntArray(it.l)
                parcel.readIntArray(it.m)
            }
            it.o = parcel.readInt() == 1
            it.p = parcel.readInt() == 1
            it.q = parcel.readInt() == 1
            // The list comes last and uses this class loader to resolve any Parcelable or
            // Serializable elements it holds.
            val classLoader = b0_2::class.java.classLoader
            it.n = parcel.readArrayList(classLoader)
        }
        18 -> m.N_2(parcel).apply {
            // After the constructor's own reads one more byte follows; any nonzero byte reads as
            // true.
            h = parcel.readByte() != 0.toByte()
        }
        19 -> ParcelImpl.CREATOR.createFromParcel(parcel)
        else -> r1.b_2(parcel).apply { h = parcel.readValue(r1.b_2::class.java.classLoader) as Int? }
    }

    /**
     * Each branch makes a null-filled array of the concrete type, so the array's runtime component
     * type matches what the same kind creates; the cast to Array<Any?> only changes the static
     * type.
     */
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        0 -> arrayOfNulls<ParcelSelection>(size) as Array<Any?>
        1 -> arrayOfNulls<SessionMode>(size) as Array<Any?>
        2 -> arrayOfNulls<b0.b_2>(size) as Array<Any?>
        3 -> arrayOfNulls<b0.c_2>(size) as Array<Any?>
        4 -> arrayOfNulls<F_2>(size) as Array<Any?>
        5 -> arrayOfNulls<J_2>(size) as Array<Any?>
        6 -> arrayOfNulls<N_2>(size) as Array<Any?>
        7 -> arrayOfNulls<com.google.android.material.datepicker.b_2>(size) as Array<Any?>
        8 -> arrayOfNulls<d_2>(size) as Array<Any?>
        9 -> arrayOfNulls<p_2>(size) as Array<Any?>
        10 -> arrayOfNulls<ActivityResult>(size) as Array<Any?>
        11 -> arrayOfNulls<e.h_2>(size) as Array<Any?>
        12 -> arrayOfNulls<g1.b_2>(size) as Array<Any?>
        13 -> arrayOfNulls<g1.e_2>(size) as Array<Any?>
        14 -> arrayOfNulls<g1.f>(size) as Array<Any?>
        15 -> arrayOfNulls<s_2>(size) as Array<Any?>
        16 -> arrayOfNulls<b0_2>(size) as Array<Any?>
        17 -> arrayOfNulls<c0_2>(size) as Array<Any?>
        18 -> arrayOfNulls<m.N_2>(size) as Array<Any?>
        19 -> arrayOfNulls<ParcelImpl>(size) as Array<Any?>
        else -> arrayOfNulls<r1.b_2>(size) as Array<Any?>
    }
}
