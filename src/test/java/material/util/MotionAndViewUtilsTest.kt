/*
 * Robolectric tests for the MotionAndViewUtils companion helpers, reached through the Utils alias,
 * and for the adapters the abstract class creates. Each test covers one family of helpers: theme
 * easing parsing, parcel headers, XML pull parsing, dialog buttons and theme attributes, layout
 * arithmetic, already-complete tasks, and reflection and equality checks. Theme lookups go through
 * a context themed with AppTheme and a DialogContext built on it, so the asserted colors and
 * durations are the values that theme resolves.
 */
package material.util

import abbas.neginsms.android.R
import adapter.ButtonViewHolder
import adapter.DialogAdapter
import android.graphics.Point
import android.os.Parcel
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.view.animation.PathInterpolatorCompat
import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout
import dialog.DialogContext
import layout.LayoutSpec
import material.util.MotionAndViewUtils.Companion as Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.xmlpull.v1.XmlPullParser
import parcel.ParcelReadException
import parcel.ValueTarget
import com.google.android.material.R as MaterialR

@RunWith(RobolectricTestRunner::class)
class MotionAndViewUtilsTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val dialog = DialogContext(context)

    @Test
    fun resolveInterpolatorReadsTheThemeEasing() {
        val fallback = LinearInterpolator()
        // The standard easing must match a cubic Bézier through (0.4, 0) and (0.2, 1) at t = 0.3,
        // within 1e-4.
        val standard = Utils.resolveInterpolator(context, MaterialR.attr.motionEasingStandard, fallback)
        val bezier = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)
        assertEquals(bezier.getInterpolation(0.3f), standard.getInterpolation(0.3f), 1e-4f)
        val emphasized = Utils.resolveInterpolator(context, MaterialR.attr.motionEasingEmphasized, fallback)
        // The emphasized easing is only checked to end at 1.
        assertEquals(1f, emphasized.getInterpolation(1f), 1e-4f)
        // An attribute the theme does not set returns the given fallback itself. A set attribute
        // that is not an easing, such as a color, is rejected with IllegalArgumentException.
        assertSame(fallback, Utils.resolveInterpolator(context, android.R.attr.interpolator, fallback))
        assertThrows(IllegalArgumentException::class.java) { Utils.resolveInterpolator(context, MaterialR.attr.colorPrimary, fallback) }
        // A control point outside 0..1, here 1.5, is rejected, and a call with no closing
        // parenthesis does not count as function syntax.
        assertThrows(IllegalArgumentException::class.java) { Utils.parseControlPoint(arrayOf("1.5"), 0) }
        assertFalse(Utils.isFunctionSyntax("path(M0,0", "path"))
    }

    @Test
    fun parcelFieldsWriteAndReadBack() {
        val parcel = Parcel.obtain()
        // The returned start position is where updateSizeHeader later writes the object's real
        // size, once the int and the Point are written.
        val objectStart = Utils.writeSizePlaceholder(parcel, 0x4F45)
        // Field 2 is declared with a size of 4 bytes, which matches the single int written next.
        Utils.writeSmallHeader(parcel, 2, 4)
        parcel.writeInt(7)
        Utils.writeParcelable(parcel, 3, Point(5, 6), 0)
        Utils.updateSizeHeader(parcel, objectStart)
        parcel.setDataPosition(0)

        // The end read back equals the parcel's data size, so the backfilled size covers every
        // field; each field's header is then read and checked before its value.
        assertEquals(parcel.dataSize(), Utils.readObjectEnd(parcel))
        assertEquals(7, Utils.readExpectedInt(parcel, parcel.readInt()))
        assertEquals(Point(5, 6), Utils.readParcelable(parcel, parcel.readInt(), Point.CREATOR))

        parcel.setDataPosition(0)
        // Overwriting the leading header with another id must make readObjectEnd fail.
        parcel.writeInt(0x7777)
        parcel.setDataPosition(0)
        assertThrows(ParcelReadException::class.java) { Utils.readObjectEnd(parcel) }
        parcel.setDataPosition(0)
        // A correct id with a declared size of 400, which runs past the data, also fails.
        Utils.writeSmallHeader(parcel, 0x4F45, 400)
        parcel.setDataPosition(0)
        assertThrows(ParcelReadException::class.java) { Utils.readObjectEnd(parcel) }
        parcel.setDataPosition(0)
        // A header for field 2 that declares 8 bytes fails where an int of 4 bytes is expected.
        assertThrows(ParcelReadException::class.java) { Utils.readExpectedInt(parcel, 2 or (8 shl 16)) }
        parcel.recycle()
    }

    @Test
    fun xmlHelpersReadAnAttributeAndSkipASubtree() {
        val parser = context.resources.getLayout(R.layout.fragment_setting)
        fun advanceTo(name: String) {
            while (parser.next() != XmlPullParser.START_TAG || parser.name != name) continue
        }
        advanceTo("androidx.recyclerview.widget.RecyclerView")
        // The id comes back raw, as @ followed by the resource number, and a missing attribute
        // gives null.
        assertEquals("@${R.id.recyclerview}", Utils.getAttributeValue("id", parser))
        assertNull(Utils.getAttributeValue("text", parser))
        advanceTo("androidx.appcompat.widget.LinearLayoutCompat")
        // skipSubtree stops on the LinearLayoutCompat's own end tag, so the next event closes its
        // ConstraintLayout parent.
        Utils.skipSubtree(parser)
        assertEquals(XmlPullParser.END_TAG, parser.next())
        assertEquals("androidx.constraintlayout.widget.ConstraintLayout", parser.name)
    }

    @Test
    fun dialogButtonAndThemeHelpers() {
        val layout = LayoutInflater.from(context).inflate(com.afollestad.materialdialogs.R.layout.md_dialog_stub_buttons, null) as DialogActionButtonLayout
        val positive = layout.actionButtons[0]
        // The freshly inflated stub shows no buttons, so the layout counts as invisible, and null
        // counts as invisible too.
        assertFalse(Utils.isLayoutVisible(layout))
        assertFalse(Utils.isLayoutVisible(null))
        // Binding a string resource sets the text and makes the layout visible; binding null text
        // hides the button with GONE.
        Utils.bindButton(dialog, positive, android.R.string.ok, null, 0, null)
        assertEquals("OK", positive.text.toString())
        assertTrue(Utils.isLayoutVisible(layout))
        Utils.bindButton(dialog, positive, null, null, 0, null)
        assertEquals(View.GONE, positive.visibility)
        assertFalse(Utils.isViewVisible(positive))

        // A null attribute is rejected, while an attribute that holds no font gives null.
        assertThrows(IllegalArgumentException::class.java) { Utils.resolveFont(dialog, null) }
        assertNull(Utils.resolveFont(dialog, android.R.attr.interpolator))
        // colorPrimary resolves to 0xFF6200EE, and the lambda supplies 7 when the attribute is
        // unset or not given.
        assertEquals(0xFF6200EE.toInt(), Utils.resolveColor(dialog, MaterialR.attr.colorPrimary))
        assertEquals(7, Utils.resolveColor(dialog, android.R.attr.interpolator) { 7 })
        assertEquals(7, Utils.resolveColor(dialog) { 7 })
        // motionDurationShort1 resolves to 75, while colorPrimary, which is not an integer, falls
        // back to -1.
        assertEquals(75, Utils.resolveIntAttr(context, MaterialR.attr.motionDurationShort1, -1))
        assertEquals(-1, Utils.resolveIntAttr(context, MaterialR.attr.colorPrimary, -1))
        assertFalse(Utils.isRtl(positive))
        // 16 dp converts to 16 times the display density.
        assertEquals(16 * context.resources.displayMetrics.density, Utils.dpToPx(16, positive))
    }

    @Test
    fun geometry() {
        // With index 0 these helpers return their first argument (1, 5 and 5); the larger indices
        // give 12, 25 and 10.
        assertEquals(12f, Utils.computeGutterOffset(1f, 10f, 4f, 1))
        assertEquals(1f, Utils.computeGutterOffset(1f, 10f, 4f, 0))
        assertEquals(25f, Utils.computeSpan(5f, 10f, 3))
        assertEquals(5f, Utils.computeSpan(5f, 10f, 0))
        assertEquals(10f, Utils.computeCenterOffset(5f, 10f, 1))
        assertEquals(5f, Utils.computeCenterOffset(5f, 10f, 0))
        // 0.7 equals (100 − 30) / (100 − 0).
        assertEquals(0.7f, Utils.reverseProgress(30f, 100f, 0f), 1e-6f)
    }

    @Test
    fun tasksCompleteUnderTheirLockAndTellTheirListeners() {
        // A task created already complete runs a listener added later at once, so the list holds 5
        // immediately; a null failure throws NullPointerException.
        val done = Utils.createCompletedTask(5)
        assertTrue(done.isComplete)
        val told = ArrayList<Int?>()
        done.addOnCompleteListener { told.add(it.result) }
        assertEquals(listOf(5), told)
        val failure = IllegalStateException("no")
        assertSame(failure, Utils.createFailedTask(failure).exception)
        assertThrows(NullPointerException::class.java) { Utils.createFailedTask(null) }
    }

    @Test
    fun instantiabilityEqualityAndAdapters() {
        // An interface and an abstract class are refused, while Point, a concrete class, passes.
        assertThrows(UnsupportedOperationException::class.java) { Utils.checkInstantiable(Runnable::class.java) }
        assertThrows(UnsupportedOperationException::class.java) { Utils.checkInstantiable(MotionAndViewUtils::class.java) }
        Utils.checkInstantiable(Point::class.java)
        assertTrue(Utils.objectsEqual(null, null))
        // Equality here is by equals, not identity, so a separately built "a" matches.
        assertTrue(Utils.objectsEqual("a", String(charArrayOf('a'))))
        assertFalse(Utils.objectsEqual("a", null))

        // Minimal versions of the abstract hooks are enough to create both adapters.
        val utils = object : MotionAndViewUtils() {
            override fun onLayout(width: Float, height: Float, spec: LayoutSpec) = Unit
            override fun onPerformAction(adapter: DialogAdapter, action: Int) = false
            override fun <T> filterEntries(key: String, entries: List<T>) = entries
            override fun <T> createInstance(cls: Class<T>): T = cls.getDeclaredConstructor().newInstance()
            override fun createViewHolder(adapter: DialogAdapter, view: View) = ButtonViewHolder(view)
            override fun applyValue(target: ValueTarget, value: Any?) = Unit
        }
        // The start adapter is owned by the instance that created it and has kind 1, while the end
        // adapter has kind 0.
        assertSame(utils, utils.createStartAdapter().owner)
        assertEquals(1, utils.createStartAdapter().kind)
        assertEquals(0, utils.createEndAdapter().kind)
    }
}
