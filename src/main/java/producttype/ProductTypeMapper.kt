package producttype

/** A product's type as the product form takes it in its "Type" extra: "Service", else "Goods". */
object ProductTypeMapper {
    @JvmStatic
    fun mapType(type: String?): String = if (type.equals("Service", ignoreCase = true)) "Service" else "Goods"
}
