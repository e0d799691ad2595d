package reflect

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

fun <T : Any> KClass<T>.getJavaClass(): Class<T> {
    // The cast throws ClassCastException for any KClass that isn't a ClassReference.
    val jClass = (this as ClassReference).jClass

    // Primitive classes are mapped to their boxed wrapper classes
    @Suppress("UNCHECKED_CAST")
    return when {
        // Primitives map to their box, e.g. Int::class gives java.lang.Integer; non-primitive
        // classes pass through unchanged.
        jClass.isPrimitive -> when (jClass.name) {
            "boolean" -> java.lang.Boolean::class.java as Class<T>
            "char" -> java.lang.Character::class.java as Class<T>
            "byte" -> java.lang.Byte::class.java as Class<T>
            "short" -> java.lang.Short::class.java as Class<T>
            "int" -> java.lang.Integer::class.java as Class<T>
            "float" -> java.lang.Float::class.java as Class<T>
            "long" -> java.lang.Long::class.java as Class<T>
            "double" -> java.lang.Double::class.java as Class<T>
            "void" -> java.lang.Void::class.java as Class<T>
            else -> jClass as Class<T>
        }
        else -> jClass as Class<T>
    }
}
