/*
 * Four int-backed enums implement protobuf's EnumLite through one private helper: getNumber
 * returns the declared number, and forNumber scans values() and gives null for a number no
 * constant carries. Each enum declares UNRECOGNIZED last, with -1, and the helper depends on that
 * position.
 */
package com.zoho.desk.platform.proto;

/**
 * The UI platform's shared enums, in the form protoc's lite generator gives enums (numbers,
 * UNRECOGNIZED for a number this version doesn't know). Written here rather than generated: proto
 * scopes enum values by package, and ZPScreenType and ZPSegmentType both have a value named
 * container. src/main/proto/ZPlatformUIProtoConstants.proto and
 * ZPlatformUIProtoScreenType.proto give protoc the same numbers for the messages that use them.
 */
public final class ZPlatformUIProtoConstants {
    /**
     * Only a holder for the nested enums; it is never instantiated.
     */
    private ZPlatformUIProtoConstants() {}

    public enum ZPScreenType implements com.google.protobuf.Internal.EnumLite {
        /**
         * forNumber(3) gives container here and forNumber(8) gives null; these numbers must equal
         * the ones the .proto files give protoc.
         */
        list(0), detail(1), form(2), container(3), actionSheet(4), alert(5), webView(6), imagePreview(7),
        UNRECOGNIZED(-1);

        private final int value;

        ZPScreenType(int value) { this.value = value; }

        /**
         * UNRECOGNIZED has -1, so calling this on it throws; every other constant returns its own
         * number.
         */
        @Override
        public int getNumber() { return Constants.number(this, value); }

        public static ZPScreenType forNumber(int value) { return Constants.forNumber(values(), value); }
    }

    public enum ZPSegmentType implements com.google.protobuf.Internal.EnumLite {
        /**
         * DataProviderHolder matches segments against these constants, and ModulesListAdapter
         * passes their names on as strings, so renaming one changes what screens receive.
         */
        container(0), listItem(1), listHeader(2), listFooter(3), sectionHeader(4), sectionFooter(5),
        topNavigationBar(6), bottomNavigationBar(7), search(8), collapsingHeader(9), floatingHeader(10),
        keyboardAccessoryView(11),
        UNRECOGNIZED(-1);

        private final int value;

        ZPSegmentType(int value) { this.value = value; }

        @Override
        public int getNumber() { return Constants.number(this, value); }

        public static ZPSegmentType forNumber(int value) { return Constants.forNumber(values(), value); }
    }

    public enum ZPUIStateType implements com.google.protobuf.Internal.EnumLite {
        /**
         * AppData keys its UI-state segments by these, and detail binders report failures with
         * them.
         */
        load(0), noData(1), networkError(2), dataError(3),
        UNRECOGNIZED(-1);

        private final int value;

        ZPUIStateType(int value) { this.value = value; }

        @Override
        public int getNumber() { return Constants.number(this, value); }

        public static ZPUIStateType forNumber(int value) { return Constants.forNumber(values(), value); }
    }

    public enum ZPFontWeightType implements com.google.protobuf.Internal.EnumLite {
        regular(0), medium(1), semibold(2), bold(3), light(4), ITALIC(5), BOLD_ITALIC(6),
        UNRECOGNIZED(-1);

        private final int value;

        ZPFontWeightType(int value) { this.value = value; }

        @Override
        public int getNumber() { return Constants.number(this, value); }

        public static ZPFontWeightType forNumber(int value) { return Constants.forNumber(values(), value); }
    }

    private static final class Constants {
        static int number(Enum<?> constant, int value) {
            if (value < 0) throw new IllegalArgumentException("Can't get the number of an unknown enum value " + constant);
            return value;
        }

        static <E extends Enum<E> & com.google.protobuf.Internal.EnumLite> E forNumber(E[] values, int value) {
            // Skipping the last constant keeps UNRECOGNIZED from being matched or asked for its
            // number. If a constant were declared after it, that constant would be skipped, and
            // UNRECOGNIZED would throw once the scan reached it.
            for (E e : values) if (e.ordinal() < values.length - 1 && e.getNumber() == value) return e;
            // Null, not UNRECOGNIZED, for an unknown number, -1 included.
            return null;
        }
    }
}
