/*
 * Keeps one object picked by a type code and offers many unrelated operations on it. Each
 * operation casts that object to the type it expects, so a call only works on an instance built
 * with the matching constructor or code. Type 15 holds shared preferences for the company, token
 * and folder getters. A plain integer code yields a counter, a q_2 state holder, or a flat
 * name/value list used to build headers. accept dispatches on the type to send the stored request
 * through a service parcel. The companion keeps one lazily created instance and checks package
 * signatures against stored certificate lists.
 */
package app.session

import A.o_2
import K0.k_2
import K0.l_2
import K0.m_2
import K0.n_2
import R.b0_2
import R.d0_2
import R.d_2
import R.l0_2
import R.m0_2
import Y0.p_2
import android.content.ClipData
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.CancellationSignal
import androidx.emoji2.viewsintegration.EmojiTextViewHelper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.RecyclerView
import b0.B_2
import b0.F_2
import b0.I_2
import b0.u_2
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.Serializable
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import k0.H_2
import k0.f0_2
import m.U0_2
import okhttp3.Headers
import w2.q_2

/**
 * Multi-purpose holder: [type] tells what [mFileStore] holds and which of the
 * callbacks below apply to it. With type 15 it wraps the app's session preferences.
 */
class SessionStore(val type: Int, val mFileStore: Any?) :
    L.c_2, M0.i, ActivityResultCallback<Any?>, CancellationSignal.OnCancelListener, RemoteCall<Any, TaskCompletionSource<Any?>>, f0_2, MenuBuilder.Callback {

    /**
     * source is not kept; only the parcelable and the code are stored, and accept later picks its
     * branch from that code.
     */
    constructor(source: L0.i, value: AbstractSafeParcelable, type: Int) : this(type, value)

    constructor(value: M0.m_2) : this(7, Objects.requireNonNull(value))

    /**
     * Stores the application context rather than the given one, so the instance kept by
     * getInstance does not hold on to an activity.
     */
    constructor(context: Context) : this(0, context.applicationContext)

    /**
     * Type 15; the getters and setters below cast to SharedPreferences, so they throw on an
     * instance of any other type.
     */
    constructor(wrapper: ContextWrapper) : this(15, wrapper.getSharedPreferences("alderia_prefs", Context.MODE_PRIVATE))

    constructor(initial: Boolean) : this(14, AtomicBoolean(initial))

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) : this(20, A0.f(store, factory, CreationExtras.Empty))

    constructor(view: TextView) : this(19, EmojiTextViewHelper(view))

    /**
     * Code 11 gets a counter at zero and code 12 a q_2 starting at m0_2.b. Every other code gets
     * an empty list with capacity 20, which addEntry, removeKeyValue and build treat as
     * alternating names and values.
     */
    constructor(type: Int) : this(
        type,
        when (type) {
            11 -> AtomicInteger(0)
            12 -> q_2(m0_2.b)
            else -> ArrayList<Any?>(20)
        }
    )

    /**
     * No core threads, no upper bound and a SynchronousQueue hand-off: each task runs on an idle
     * thread or a new one, and idle threads end after 60 seconds.
     */
    constructor(threadFactory: ThreadFactory) : this(
        3,
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory)
    )

    constructor(data: ClipData, source: Int) : this(5, o_2.g(data, source))

    /**
     * A blank stored value counts as absent, so callers get either null or a string that has
     * content.
     */
    fun getCompany(): String? {
        val string = (this.mFileStore as SharedPreferences).getString("company", null)

        return if ((string != null && !string.isBlank())) string else null
    }

    /**
     * True only when both the company and the api_token entry are present and not blank.
     */
    fun isConfigured(): Boolean {
        val company = getCompany()

        if (company != null && !company.isBlank()) {
            val string = (this.mFileStore as SharedPreferences).getString("api_token", null)
            val token = if ((string != null && !string.isBlank())) string else null

            if (token != null && !token.isBlank()) {
                return true
            }
        }
        return false
    }

    /**
     * A blank value gives null, and runCatching turns any parse exception into null instead of
     * letting it reach the caller.
     */
    fun getCallRecordingsFolderUri(): Uri? {
        val string = (this.mFileStore as SharedPreferences).getString("call_recordings_folder_uri", null)

        if ((string != null && !string.isBlank())) {
            return runCatching { Uri.parse(string) }.getOrNull()
        } else {
            return null
        }
    }

    /**
     * Trimmed and lowercased with Locale.ROOT, so " North " is stored as "north" whatever the
     * device locale is; apply writes in the background.
     */
    fun setCompanyName(company: String) {
        (this.mFileStore as SharedPreferences)
            .edit()
            .putString("company", company.trim().lowercase(Locale.ROOT))
            .apply()
    }

    /**
     * A null or blank URL is written as null, and putString with null removes the key, so it does
     * not leave an empty entry behind.
     */
    fun setCompanyLogoUrl(url: String?) {
        val editor = (this.mFileStore as SharedPreferences).edit()

        val trimmed = if ((url != null)) url.trim() else null

        val value = if ((trimmed == null || trimmed.isBlank())) null else trimmed

        editor.putString("company_logo_url", value).apply()
    }

    /**
     * Null until a company is set; otherwise the company string is placed in a fixed dashboard
     * address.
     */
    val baseUrl: String?
        get() {
            return this.getCompany()?.let { "https://$it.crm.example/dashboard" }
        }

    @Suppress("UNCHECKED_CAST")
    fun addEntry(name: String, value: String) {
        val pairs = this.mFileStore as ArrayList<String>

        pairs.add(name)
        pairs.add(value.trim())
    }

    @Suppress("UNCHECKED_CAST")
    fun removeKeyValue(name: String) {
        var i = 0
        while (true) {
            val pairs = this.mFileStore as ArrayList<String>

            if (i >= pairs.size) {
                return
            }

            if (name.equals(pairs.get(i), ignoreCase = true)) {
                pairs.removeAt(i)
                pairs.removeAt(i)

                i -= 2
            }

            i += 2
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): Headers {
        return Headers.headersOf(*(this.mFileStore as ArrayList<String>).toTypedArray())
    }

    /**
     * Type 20. The key comes from the qualified class name, so the same class always maps to the
     * same stored entry. Local and anonymous classes have no qualified name and are rejected.
     */
    fun get(modelClass: Class<*>): ViewModel {
        val kclass = modelClass.kotlin

        val canonicalName = kclass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")

        return (this.mFileStore as A0.f).q(kclass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
    }

    /**
     * Reads the current value, works out a replacement and retries while flow.a fails because the
     * value changed after the read. d0_2 or m0_2.b is always replaced. d_2 is replaced only by a
     * higher a: current a=3 and new a=5 replaces it, new a=2 keeps it. b0_2 is kept.
     */
    fun updateState(newState: l0_2) {
        val flow = this.mFileStore as q_2
        // compare-and-set loop on the flow's value; the null symbol stands for a null value
        do {
            val nullSymbol: Any = x2.j.a
            var expected: Any? = q_2.l.get(flow)
            if (expected === nullSymbol) {
                expected = null
            }
            // A stored null matches no branch and reaches the throw, as does any other type.
            var state = expected as l0_2?
            if (state is d0_2 || state == m0_2.b) {
                state = newState
            } else if (state is d_2) {
                if (newState.a > state.a) {
                    state = newState
                }
            } else if (state !is b0_2) {
                throw NoWhenBranchMatchedException()
            }
            // When the state is kept, the update equals expected, so the compare-and-set just
            // confirms that nothing changed.
            val update: Any = state ?: nullSymbol
        } while (!flow.a(expected ?: nullSymbol, update))
    }

    /**
     * Reads without retrying; the null symbol is turned back into null, the reverse of what
     * updateState does.
     */
    fun currentState(): l0_2? {
        val flow = this.mFileStore as q_2
        val nullSymbol = x2.j.a
        val value = q_2.l.get(flow)
        return (if (value === nullSymbol) null else value) as l0_2?
    }

    fun notifyFragmentHost() {
        (this.mFileStore as u_2).n.K()
    }

    /**
     * The stored builder comes from the ClipData constructor (type 5); e, f and l set fields on it
     * before this builds the result.
     */
    override fun a(): L.f {
        return L.f(I0.i((this.mFileStore as ContentInfo.Builder).build()))
    }

    /**
     * Takes the oldest pending entry from C. If the queue is empty, or no fragment is registered
     * under its h, the result is only logged and dropped. Otherwise the fragment gets the entry's
     * i along with the result code and data.
     */
    override fun onActivityResult(o: Any?) {
        val result = o as ActivityResult
        val fragmentManager = this.mFileStore as I_2
        val launched = fragmentManager.C.pollFirst() as F_2?
        if (launched == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
        } else {
            val who = launched.h
            val fragment = fragmentManager.c.f(who)
            if (fragment == null) {
                Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            } else {
                fragment.u(launched.i, result.resultCode, result.data)
            }
        }
    }

    /**
     * Codes outside the list, such as 9, map to an empty message. Codes 6, 7 and 8 are logged as
     * errors with data as the cause; every other code is logged at debug level. The code is then
     * stored on the receiver in every case.
     */
    override fun c(code: Int, data: Serializable?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        if ((code != 6) && (code != 7) && (code != 8)) {
            Log.d("ProfileInstaller", message)
        } else {
            // data must be null or a Throwable, otherwise this cast throws.
            Log.e("ProfileInstaller", message, data as Throwable?)
        }

        (this.mFileStore as ProfileInstallReceiver).resultCode = code
    }

    override fun d() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun e(bundle: Bundle) {
        o_2.q(this.mFileStore as ContentInfo.Builder, bundle)
    }

    override fun f(uri: Uri) {
        o_2.p(this.mFileStore as ContentInfo.Builder, uri)
    }

    override fun onCancel() {
        (this.mFileStore as b0.U_2).a()
    }

    /**
     * Reads the view's private listener field. It returns true at the first provider whose a.o()
     * returns true, and false when there is no listener or no provider handles the item.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = hiddenField(this.mFileStore, ActionMenuView::class.java, "mOnMenuItemClickListener")
        if (listener != null) {
            val iterator = (hiddenField(hiddenField((listener as U0_2).h as Toolbar, Toolbar::class.java, "mMenuHostHelper"), androidx.core.view.MenuHostHelper::class.java, "mMenuProviders") as CopyOnWriteArrayList<*>).iterator()
            while (iterator.hasNext()) {
                if ((iterator.next() as B_2).a.o()) {
                    return true
                }
            }
            return false
        }
        return false
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        // Forwards the mode change only when the view has its own callback set.
        val callback = hiddenField(this.mFileStore, ActionMenuView::class.java, "mMenuBuilderCallback") as MenuBuilder.Callback?
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    /**
     * Throws when the layout manager has no child at the index.
     */
    override fun k(index: Int): View {
        return (this.mFileStore as RecyclerView.LayoutManager).getChildAt(index)!!
    }

    override fun l(flags: Int) {
        o_2.o(this.mFileStore as ContentInfo.Builder, flags)
    }

    /**
     * The bottom edge of the content area: a height of 800 with a bottom padding of 16 gives 784.
     */
    override fun m(): Int {
        val manager = this.mFileStore as RecyclerView.LayoutManager
        return manager.height - manager.paddingBottom
    }

    override fun n(): Int {
        return (this.mFileStore as RecyclerView.LayoutManager).paddingTop
    }

    /**
     * Adds the H_2 inset b and the bottom margin to the view's bottom: 300 + 4 + 8 = 312. t
     * mirrors this by subtracting upward.
     */
    override fun r(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as H_2
        return view.bottom + (view.layoutParams as H_2).b.bottom + layoutParams.bottomMargin
    }

    override fun t(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as H_2
        return view.top - (view.layoutParams as H_2).b.top - layoutParams.topMargin
    }

    /**
     * Type 10 writes the telemetry data, marked present with a leading 1, and calls transact with
     * code 1 and no reply parcel. It completes the task with null at once because no reply is
     * read. Types 16 and 17, and the default branch, hand the completion to a Y0.b_2 callback
     * written into the parcel, so this method does not set the result for them.
     */
    override fun accept(client: Any, completion: TaskCompletionSource<Any?>) {
        val target = this.mFileStore
        when (type) {
            10 -> {
                val service = (client as P0.a_2).i() as P0.b_2
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.d)
                val params = target as TelemetryData
                parcel.writeInt(1)
                params.writeToParcel(parcel, 0)
                try {
                    service.c.transact(1, parcel, null, 1)
                } finally {
                    // The parcel is recycled in finally, so it is returned even when transact
                    // throws.
                    parcel.recycle()
                }
                completion.setResult(null)
            }
            16 -> {
                val callback = Y0.b_2(completion, 1)
                val service = (client as Y0.n_2).i() as p_2
                val request = target as SavePasswordRequest
                Preconditions.checkNotNull(request)
                val parcel = service.c()
                parcel.writeStrongBinder(callback)
                Y0.j.c(parcel, request)
                service.d(parcel, 2)
            }
            17 -> {
                val callback = Y0.b_2(completion, 2)
                val service = (client as Y0.f).i() as Y0.q_2
                val request = target as BeginSignInRequest
                Preconditions.checkNotNull(request)
                val parcel = service.c()
                parcel.writeStrongBinder(callback)
                Y0.j.c(parcel, request)
                service.d(parcel, 1)
            }
            else -> {
                val callback = Y0.b_2(completion, 5)
                val service = (client as Y0.m_2).i() as Y0.o_2
                val request = target as AuthorizationRequest
                Preconditions.checkNotNull(request)
                val parcel = service.c()
                parcel.writeStrongBinder(callback)
                Y0.j.c(parcel, request)
                service.d(parcel, 1)
            }
        }
    }

    companion object {
        /**
         * Set once by getInstance and reused after that.
         */
        @JvmField
        var instance: SessionStore? = null

        @JvmStatic
        fun collectionItem(selected: Boolean, rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int): SessionStore {
            return SessionStore(
                6,
                AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected)
            )
        }

        @JvmStatic
        fun getInstance(context: Context): SessionStore {
            Preconditions.checkNotNull(context)
            synchronized(SessionStore::class.java) {
                if (instance == null) {
                    synchronized(n_2::class.java) {
                        if (n_2.c == null) n_2.c = context.applicationContext
                        else Log.w("GoogleCertificates", "GoogleCertificates has been initialized already")
                    }
                    instance = SessionStore(context)
                }
            }

            return instance!!
        }

        @JvmStatic
        fun verifyPackageSignature(info: PackageInfo?, allowAllKeys: Boolean): Boolean {
            var allowAllKeys = allowAllKeys

            if (info == null) {
                return false
            }
            if (allowAllKeys && (("com.android.vending" == info.packageName) || ("com.google.android.gms" == info.packageName))) {
                val applicationInfo = info.applicationInfo

                allowAllKeys = applicationInfo != null && (applicationInfo.flags and 0x81) != 0
            }

            try {
                val trusted: b1.e_2 = if (allowAllKeys) m_2.c else m_2.b
                val sdk = Build.VERSION.SDK_INT
                val certificates: b1.f
                if (sdk < 28) {
                    val signatures = info.signatures
                    var bytes: ByteArray? = null
                    if (signatures != null && signatures.size == 1) {
                        bytes = signatures[0].toByteArray()
                    }
                    if (bytes != null) {
                        val elements = arrayOf<Any?>(bytes)
                        K2.l_2.b0(elements, 1)
                        certificates = b1.f(elements, 1)
                    } else {
                        certificates = b1.f.l
                    }
                } else {
                    if (sdk < 28) {
                        throw IllegalStateException()
                    }
                    val signingInfo = info.signingInfo
                    if (signingInfo != null && !signingInfo.hasMultipleSigners()
                        && signingInfo.signingCertificateHistory != null
                    ) {
                        // Starts with room for 4 and grows by half plus one, so the fifth
                        // certificate raises the capacity to 4/2 + 4 + 1 = 7.
                        var elements = arrayOfNulls<Any>(4)
                        var count = 0
                        for (signature in signingInfo.signingCertificateHistory) {
                            val bytes = signature.toByteArray()
                            val capacity = elements.size
                            val newCount = count + 1
                            if (newCount < 0) {
                                throw IllegalArgumentException("cannot store more than Integer.MAX_VALUE elements")
                            }
                            // grow by half, or to the next power of two when that is not enough
                            var newCapacity: Int
                            if (newCount <= capacity) {
                                newCapacity = capacity
                            } else {
                                newCapacity = (capacity shr 1) + capacity + 1
                                if (newCapacity < newCount) {
                                    val highestOneBit = Integer.highestOneBit(count)
                                    newCapacity = highestOneBit + highestOneBit
                                }
                                // An overflowed capacity turns negative and is clamped to
                                // Int.MAX_VALUE.
                                if (newCapacity < 0) {
                                    newCapacity = Int.MAX_VALUE
                                }
                            }
                            if (newCapacity > capacity) {
                                elements = elements.copyOf(newCapacity)
                            }
                            elements[count] = bytes
                            count = newCount
                        }
                        certificates = if (count == 0) b1.f.l else b1.f(elements, count)
                    } else {
                        certificates = b1.f.l
                    }
                }

                // The exception is caught below and leads to the fallback check on the plain
                // signatures.
                if (certificates.isEmpty()) {
                    throw IllegalArgumentException("Unable to obtain package certificate history.")
                }

                // True as soon as any collected certificate has the same bytes as any trusted
                // entry; content is compared, not identity.
                val rawSignatures: List<*> = certificates.e()
                for (index in 0 until rawSignatures.size) {
                    val rawSignature = rawSignatures[index] as ByteArray
                    val iterator = trusted.listIterator(0)
                    while (iterator.hasNext()) {
                        if (Arrays.equals(rawSignature, iterator.next() as ByteArray)) {
                            return true
                        }
                    }
                }

                return false
            } catch (exception: IllegalArgumentException) {
                Log.i("GoogleSignatureVerifier", "package info is not set correctly")
                // In the fallback, any non-null match counts as verified; with allowAllKeys false
                // only the first entry of m_2.a is tried.
                return (if (allowAllKeys) match(info, *m_2.a) else match(info, m_2.a[0])) != null
            }
        }

        @JvmStatic
        fun match(info: PackageInfo, vararg candidates: k_2): k_2? {
            val packageSignatures = info.signatures

            if ((packageSignatures == null)) {
                return null
            } else if (packageSignatures.size != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.")

                return null
            } else {
                val signature = l_2(packageSignatures[0].toByteArray())

                for (k in candidates.indices) {
                    if (candidates[k] == signature) {
                        return candidates[k]
                    }
                }
            }

            return null
        }
    }
}
