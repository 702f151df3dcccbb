package request

/** An image request the render settings hand out for a new load; nothing is set on it yet by any caller. */
class RequestBuilder2
