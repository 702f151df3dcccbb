package app.model

/** A data centre's domain: its top-level domain and the location code the accounts server gives for it. */
enum class q_2(val tld: String, val location: String) {
    COM("com", "us"),
    EU("eu", "eu"),
    IN("in", "in"),
    AU("com.au", "au"),
    JP("jp", "jp"),
    CA("ca", "ca"),
    SA("sa", "sa"),
    UK("uk", "uk"),
    CN("com.cn", "cn")
}
