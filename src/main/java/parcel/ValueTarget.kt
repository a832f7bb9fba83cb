package parcel

/** What a value is applied to. */
interface ValueTarget
