package material.util

import parcel.ParcelAdapter
import parcel.ParcelReadException
import parcel.ValueTarget
import android.animation.TimeInterpolator
import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.PathParser
import androidx.core.view.animation.PathInterpolatorCompat
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout
import adapter.ButtonViewHolder
import adapter.DialogAdapter
import dialog.DialogContext
import utils.DialogUtils
import theme.ThemeResolver
import layout.LayoutSpec
import z.h_2
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import kotlin.math.max

abstract class MotionAndViewUtils {
    companion object {
        fun resolveInterpolator(
            context: Context,
            attrResId: Int,
            fallback: Interpolator
        ): TimeInterpolator {
            val easing = TypedValue()
            // An attribute missing from the theme yields the fallback; a present one must be a
            // string.
            return if (!context.theme.resolveAttribute(attrResId, easing, true)) {
                fallback
            } else if (easing.type != TypedValue.TYPE_STRING) {
                throw IllegalArgumentException(
                    "Motion easing theme attribute must be an @interpolator resource"
                            + " for ?attr/motionEasing*Interpolator attributes or a string"
                            + " for ?attr/motionEasing* attributes."
                )
            } else {
                val easingString = easing.string.toString()
                // A string that is neither cubic-bezier(...) nor path(...) is loaded as an
                // interpolator resource through its resourceId.
                if (!isFunctionSyntax(
                        easingString,
                        "cubic-bezier"
                    ) && !isFunctionSyntax(
                        easingString,
                        "path"
                    )
                ) AnimationUtils.loadInterpolator(
                    context,
                    easing.resourceId
                ) else if (isFunctionSyntax(
                        easingString,
                        "cubic-bezier"
                    )
                ) {
                    // Strips the function name and closing parenthesis, e.g.
                    // "cubic-bezier(0.2,0,0,1)" gives four points: 0.2, 0, 0 and 1.
                    val controlPoints =
                        easingString.substring("cubic-bezier(".length, easingString.length - 1)
                            .split(",".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    if (controlPoints.size != 4) {
                        throw IllegalArgumentException(
                            "Motion easing theme attribute must have 4 control points if"
                                    + " using bezier curve format; instead got: "
                                    + controlPoints.size
                        )
                    } else {
                        PathInterpolatorCompat.create(
                            parseControlPoint(controlPoints, 0),
                            parseControlPoint(controlPoints, 1),
                            parseControlPoint(controlPoints, 2),
                            parseControlPoint(controlPoints, 3)
                        )
                    }
                } else if (isFunctionSyntax(
                        easingString,
                        "path"
                    )
                ) PathInterpolatorCompat.create(
                    PathParser.createPathFromPathData(
                        easingString.substring(
                            "path(".length,
                            easingString.length - 1
                        )
                    )
                ) else {
                    throw IllegalArgumentException("Invalid motion easing type: $easingString")
                }
            }
        }

        fun isLayoutVisible(button: DialogActionButtonLayout?): Boolean {
            // A null layout is invisible; otherwise it needs a visible button or a visible
            // checkbox prompt.
            return button != null && (button.visibleButtons.isNotEmpty() || isViewVisible(
                button.checkBoxPrompt
            ))
        }

        fun computeGutterOffset(
            coordinate: Float,
            size: Float,
            gutter: Float,
            n: Int
        ): Float {
            // For n > 0 the result ignores coordinate, e.g. size 10 and gutter 4 give 12.
            return if (n > 0) size + gutter / 2.0f else coordinate
        }

        fun readObjectEnd(input: Parcel): Int {
            val header = input.readInt()
            val expandedSize = readSize(
                input,
                header
            )
            val start = input.dataPosition()
            // The size is read before the marker check, so an extended size int has already been
            // consumed when this throws; only the low 16 bits are compared.
            if (header and 0xFFFF != 0x4F45) {
                throw ParcelReadException(
                    "Expected object header. Got 0x" + Integer.toHexString(
                        header
                    ),
                    input
                )
            } else {
                val end = start + expandedSize
                // Requiring end >= start rejects a negative size, and the dataSize bound rejects
                // an object running past the parcel.
                return if (end >= start && end <= input.dataSize()) end else throw ParcelReadException(
                    "Size read is invalid start=" + start + " end=" + end,
                    input
                )
            }
        }

        fun writeParcelable(
            out: Parcel,
            fieldId: Int,
            parcelable: Parcelable?,
            flags: Int
        ) {
            // A null value writes nothing, not even a header.
            if (parcelable != null) {
                val sizePos = writeSizePlaceholder(out, fieldId)
                parcelable.writeToParcel(out, flags)
                updateSizeHeader(
                    out,
                    sizePos
                )
            }
        }

        fun writeSizePlaceholder(
            out: Parcel,
            header: Int
        ): Int {
            // Setting all upper 16 bits marks the size as a separate int, so readSize reads the
            // placeholder written next.
            out.writeInt(header or -65536)
            out.writeInt(0)
            // The returned position is where the payload starts, just past the placeholder;
            // updateSizeHeader relies on that.
            return out.dataPosition()
        }

        fun getAttributeValue(attr: String, parser: XmlResourceParser): String? {
            // Names are compared exactly and the first match wins; null means the attribute is
            // absent.
            for (i in 0 until parser.attributeCount) {
                if (parser.getAttributeName(i) == attr) {
                    return parser.getAttributeValue(i)
                }
            }
            return null
        }

        fun updateSizeHeader(
            out: Parcel,
            sizePos: Int
        ) {
            // Goes back 4 bytes to the placeholder, stores the payload length and restores the
            // write position, e.g. sizePos 100 and endPos 140 writes 40 at 96.
            val endPos = out.dataPosition()
            out.setDataPosition(sizePos - 4)
            out.writeInt(endPos - sizePos)
            out.setDataPosition(endPos)
        }

        @Throws(IOException::class, XmlPullParserException::class)
        fun skipSubtree(parser: XmlResourceParser) {
            // Expects the parser on a START_TAG and returns once its matching END_TAG is consumed.
            var depth = 1

            while (depth != 0) {
                when (parser.next()) {
                    XmlPullParser.END_TAG -> {
                        --depth
                    }
                    XmlPullParser.START_TAG -> {
                        ++depth
                    }
                }
            }

        }

        fun writeSmallHeader(
            out: Parcel,
            fieldId: Int,
            size: Int
        ) {
            // fieldId occupies the low 16 bits and size the high 16; a size of 0xFFFF would make
            // readSize expect a separate size int.
            out.writeInt(fieldId or (size shl 16))
        }

        fun computeSpan(
            coordinate: Float,
            size: Float,
            n: Int
        ): Float {
            // Adds one size per item after the first, e.g. coordinate 5, size 10, n 3 gives 25; n
            // of 0 or 1 gives coordinate.
            return coordinate + size * max(
                0,
                n - 1
            )
        }


        fun computeCenterOffset(
            coordinate: Float,
            size: Float,
            n: Int
        ): Float {
            // With n 0 the coordinate is returned unchanged.
            return if (n > 0) coordinate + size / 2.0f else coordinate
        }

        fun checkInstantiable(cls: Class<*>) {
            val modifier = cls.modifiers
            // Interfaces also carry the abstract modifier, so they are tested first to get the
            // interface message.
            if (Modifier.isInterface(modifier)) {
                throw UnsupportedOperationException("Interface can't be instantiated! Interface name: ${cls.name}")
            } else if (Modifier.isAbstract(modifier)) {
                throw UnsupportedOperationException("Abstract class can't be instantiated! Class name: ${cls.name}")
            }
        }

        fun readParcelable(
            input: Parcel,
            header: Int,
            creator: Parcelable.Creator<*>
        ): Parcelable? {
            val blockSize = readSize(
                input,
                header
            )
            val start = input.dataPosition()
            // A zero size yields null without calling the creator.
            if (blockSize == 0) {
                return null
            } else {
                val parcelable = creator.createFromParcel(input) as Parcelable
                // Seeking to the recorded end skips any bytes the creator left unread, so the next
                // field starts in the right place.
                input.setDataPosition(start + blockSize)
                return parcelable
            }
        }

        fun dpToPx(
            dp: Int,
            view: View
        ): Float {
            // 16 dp on a density of 2 gives 32 px.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                view.resources.displayMetrics
            )
        }

        fun objectsEqual(a: Any?, b: Any?): Boolean {
            // Identity is checked first, so two nulls are equal.
            return a === b || (a != null && a == b)
        }

        fun resolveFont(
            dialog: DialogContext,
            font: Int?
        ): Typeface? {
            if (font == null) throw IllegalArgumentException("font: You must specify a resource ID or literal value")
            val ta = dialog.context.theme.obtainStyledAttributes(intArrayOf(font))

            return try {
                val fontRes = ta.getResourceId(0, 0)
                // An id of 0 means the attribute does not reference a font resource, so null is
                // returned.
                if (fontRes != 0) {
                    try {
                        ResourcesCompat.getFont(dialog.context, fontRes)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        null
                    }
                } else null
            } finally {
                // The TypedArray is recycled on every path, including when getFont throws.
                ta.recycle()
            }
        }

        /** Completes a new task with [exception] under its lock, then notifies its listeners. */
        @JvmStatic
        fun createFailedTask(exception: Exception?): h_2 {
            val task = h_2()
            if (exception == null) {
                throw NullPointerException("Exception must not be null")
            }
            synchronized(task.lock) {
                task.checkNotComplete()
                task.isComplete = true
                task.exception = exception
            }
            task.listeners.notifyListeners(task)
            return task
        }

        /** Completes a new task with [result] under its lock, then notifies its listeners. */
        @JvmStatic
        fun createCompletedTask(result: Int?): h_2 {
            val task = h_2()
            synchronized(task.lock) {
                task.checkNotComplete()
                task.isComplete = true
                task.result = result
            }
            task.listeners.notifyListeners(task)
            return task
        }

        fun reverseProgress(
            currentValue: Float,
            currentMaxValue: Float,
            currentMinValue: Float
        ): Float {
            // Value 30 between 0 and 100 gives 0.7; equal max and min yield NaN or infinity rather
            // than throwing.
            return 1f - (currentValue - currentMinValue) / (currentMaxValue - currentMinValue)
        }

        fun parseControlPoint(
            controlPoints: Array<String>,
            idx: Int
        ): Float {
            // Each point must lie in 0..1 inclusive; a non-numeric point throws
            // NumberFormatException from toFloat.
            val value = controlPoints[idx].toFloat()
            if (value < 0.0f || value > 1.0f) {
                throw IllegalArgumentException(
                    "Motion easing control point value must be between 0 and 1; instead got: $value"
                )
            }
            return value
        }

        fun isFunctionSyntax(
            easing: String,
            prefix: String
        ): Boolean {
            // Both the opening "prefix(" and a trailing ")" are required, so "path(M0,0" does not
            // match.
            return easing.startsWith("$prefix(")
                    && easing.endsWith(")")
        }

        fun isRtl(button: View): Boolean {
            return button.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        }

        fun isViewVisible(view: View): Boolean {
            return if (view !is Button)
                // Buttons also need non-blank text to count as visible.
                view.visibility == View.VISIBLE
            else
                view.visibility == View.VISIBLE && view.text.isNotBlank()
        }

        fun bindButton(
            dialog: DialogContext,
            button: DialogActionButton,
            res: Int?,
            text: CharSequence?,
            attr: Int,
            typeface: Typeface?
        ) {
            var buttonText = text
            // Explicit text takes precedence over the resource and attribute.
            if (buttonText == null) {
                buttonText = DialogUtils.resolveText(
                    dialog,
                    res,
                    attr,
                    8
                )
            }
            if (buttonText != null) {
                (button.parent as View).visibility = View.VISIBLE
                button.apply {
                    visibility = View.VISIBLE
                    setText(buttonText)
                    if (typeface != null) {
                        this.typeface = typeface
                    }
                }
            } else {
                button.visibility = View.GONE
            }
        }

        fun readExpectedInt(
            input: Parcel,
            header: Int
        ): Int {
            val size = readSize(
                input,
                header
            )
            // An int field must declare exactly 4 bytes; any other size throws before reading.
            if (size != 4) throw ParcelReadException(
                "Expected size 4 got $size (0x${Integer.toHexString(size)})",
                input
            ) else {
                return input.readInt()
            }
        }

        /**
         * If the upper 16 bits are all set, the size is the next int in the parcel; otherwise it
         * is those upper 16 bits, e.g. header 0x00080002 gives size 8 with no extra read.
         */
        fun readSize(
            parcel: Parcel,
            header: Int
        ): Int {
            val expandedSize = header and -65536
            return if (expandedSize != -65536) {
                header shr 16 and 0xFFFF
            } else parcel.readInt()
        }

        fun resolveColor(
            dialog: DialogContext,
            res: Int? = null,
            resolve: (() -> Int)? = null
        ): Int {
            return if (res != null) {
                val ta = dialog.context.theme.obtainStyledAttributes(
                    intArrayOf(res)
                )
                try {
                    val color = ta.getColor(
                        0,
                        0
                    )
                    // A resolved color of 0 counts as unresolved, so the resolve lambda decides,
                    // or 0 stays if there is none.
                    if (color != 0) {
                        color
                    } else {
                        resolve?.invoke() ?: color
                    }
                } finally {
                    ta.recycle()
                }
            } else {
                // With no attribute given, the resolve lambda decides, or 0 if there is none.
                resolve?.invoke() ?: 0
            }
        }

        fun resolveIntAttr(
            context: Context,
            attr: Int,
            fallback: Int
        ): Int {
            val value = ThemeResolver.resolveAttr(
                context,
                attr
            )
            // Only decimal integers are accepted; hex integers and other types fall back.
            return if (value == null || value.type != TypedValue.TYPE_INT_DEC) {
                fallback
            } else value.data
        }
    }

    open fun createStartAdapter(): ParcelAdapter {
        return ParcelAdapter(this, 1)
    }

    open fun createEndAdapter(): ParcelAdapter {
        return ParcelAdapter(this, 0)
    }

    abstract fun onLayout(width: Float, height: Float, spec: LayoutSpec)

    abstract fun onPerformAction(
        adapter: DialogAdapter,
        action: Int
    ): Boolean

    abstract fun <T> filterEntries(
        key: String,
        entries: List<T>
    ): List<T>

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    abstract fun <T> createInstance(cls: Class<T>): T

    abstract fun createViewHolder(
        adapter: DialogAdapter,
        view: View,
    ): ButtonViewHolder

    abstract fun applyValue(
        target: ValueTarget,
        value: Any?
    )


}
