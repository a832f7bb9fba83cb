package parcel

/** An adapter of [owner]'s: kind 1 at the start, kind 0 at the end. */
class ParcelAdapter(val owner: Any, val kind: Int)
