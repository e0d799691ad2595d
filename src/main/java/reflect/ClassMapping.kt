/*
 * Adds a KClass extension that returns its Java class, giving the boxed wrapper class in place of
 * a primitive one.
 */
package reflect

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

fun <T : Any> KClass<T>.getJavaClass(): Class<T> {
    val jClass = (this as ClassReference).jClass

    // Primitive classes are mapped to their boxed wrapper classes
    @Suppress("UNCHECKED_CAST")
    return when {
        // For example, Int::class resolves here to int and comes back as java.lang.Integer. A
        // non-primitive such as String passes through unchanged.
        jClass.isPrimitive -> when (jClass.name) {
            "boolean" -> Boolean::class.javaObjectType as Class<T>
            "char" -> Char::class.javaObjectType as Class<T>
            "byte" -> Byte::class.javaObjectType as Class<T>
            "short" -> Short::class.javaObjectType as Class<T>
            "int" -> Int::class.javaObjectType as Class<T>
            "float" -> Float::class.javaObjectType as Class<T>
            "long" -> Long::class.javaObjectType as Class<T>
            "double" -> Double::class.javaObjectType as Class<T>
            "void" -> Void::class.java as Class<T>
            else -> jClass as Class<T>
        }
        else -> jClass as Class<T>
    }
}
