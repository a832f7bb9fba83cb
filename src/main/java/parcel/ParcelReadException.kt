package parcel

import android.os.Parcel

/** A parcel that does not hold what the reader expects, at the position where it was found. */
class ParcelReadException(message: String, parcel: Parcel) :
    RuntimeException("$message Parcel: pos=${parcel.dataPosition()} size=${parcel.dataSize()}")
