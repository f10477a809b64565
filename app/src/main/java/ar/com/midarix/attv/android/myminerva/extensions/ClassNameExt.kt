package ar.com.midarix.attv.android.myminerva.extensions

/** The simple name of this object's class; for a companion object, of the class it belongs to. */
fun Any.getClassName(): String =
    javaClass.let { if (it.simpleName == "Companion") it.enclosingClass ?: it else it }.simpleName
