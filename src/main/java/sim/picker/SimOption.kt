/*
 * Holds one selectable phone number with its display label; equality and hashing use both, so one
 * number under two labels gives unequal options.
 */
package sim.picker

class SimOption(
    val number: String,
    val label: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SimOption && number == other.number && label == other.label
    }

    override fun hashCode(): Int {
        var result = number.hashCode()
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        return "SimOption(digits10=$number, label=$label)"
    }
}
