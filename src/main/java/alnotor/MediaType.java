/*
 * Lists five media kinds: text, image, video, document and unknown.
 */
package alnotor;

public enum MediaType {
    TEXT,
    IMAGE,
    VIDEO,
    DOCUMENT,
    UNKNOWN
}
