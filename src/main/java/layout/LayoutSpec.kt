package layout

/** What a layout pass is given beside its width and height. */
open class LayoutSpec
