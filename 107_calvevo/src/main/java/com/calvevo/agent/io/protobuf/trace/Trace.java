/*
 * Holds the parsed protobuf schema for the trace package and the per-message reflection tables
 * that message classes in this package read. On class load, the static block turns the embedded
 * descriptor string into a FileDescriptor and stores it through a callback. It then looks up each
 * top-level message by index 0 to 15 and each nested key/value type by its parent's index. For
 * each one it builds a FieldAccessorTable from the field names in declaration order. Every lookup
 * runs after the FileDescriptor is assigned, because each reads it through getDescriptor().
 */
package com.calvevo.agent.io.protobuf.trace;

/**
 * A holder with only static members; it is final and has a private constructor, so it is neither
 * subclassed nor instantiated. Its state is fixed once class initialization finishes and is
 * read-only afterwards.
 */
public  final class Trace {
    /**
     * No instances are needed, because the descriptor and tables live in static fields.
     */
    private Trace() {}
    /**
     * The body is empty, so registering against any registry adds nothing: no extensions are
     * declared for this schema. Callers can still call it the same way they would for a schema
     * that has extensions.
     */
    public static void registerAllExtensions(
            com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * The full-registry overload forwards to the lite overload, so both registry kinds behave the
     * same way, and currently neither does anything.
     */
    public static void registerAllExtensions(
            com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistry registry) {
        // The cast is what picks the lite overload. ExtensionRegistry is a subtype of
        // ExtensionRegistryLite, so an uncast call would resolve to this same method and recurse
        // until the stack overflows.
        registerAllExtensions(
                (com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite) registry);
    }
    /**
     * Descriptor for the ActionTraces message, index 0 among the top-level types. It is
     * package-private, so code in this package can reach it, and it is assigned only in the static
     * block below. Any read before initialization finishes would see null.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_ActionTraces_descriptor;
    /**
     * Reflection table for ActionTraces. It pairs the descriptor above with the camel-case field
     * names used to find accessor methods. The constructor alone does not bind methods; that
     * happens later, when the table is initialized with a message class and a builder class.
     */
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_ActionTraces_fieldAccessorTable;
    /**
     * Descriptor for ActionTrace, top-level index 1. Its table lists sixteen field names, so the
     * schema entry must declare exactly sixteen fields in that order.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_ActionTrace_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_ActionTrace_fieldAccessorTable;
    /**
     * Descriptor for UserInfo, top-level index 2. Its table lists three fields: Origin, Value,
     * Error.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_UserInfo_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_UserInfo_fieldAccessorTable;
    /**
     * Descriptor for TraceDetail, top-level index 3. Six key/value entry types nest inside it, and
     * their descriptors follow.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_fieldAccessorTable;
    /**
     * Descriptor of TraceDetail's CustomEntry, taken from TraceDetail's nested types at position 0
     * rather than from the file's top-level list. Its table has only Key and Value.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_CustomEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_CustomEntry_fieldAccessorTable;
    /**
     * HealthEntry under TraceDetail, nested position 1. It has the same two-field Key/Value shape
     * as CustomEntry.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_HealthEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_HealthEntry_fieldAccessorTable;
    /**
     * PostsEntry under TraceDetail, nested position 2. The same name under PBActionDetail sits at
     * position 5, so the two must never be swapped.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_PostsEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_PostsEntry_fieldAccessorTable;
    /**
     * RequestHeaderEntry under TraceDetail, nested position 3.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_RequestHeaderEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_RequestHeaderEntry_fieldAccessorTable;
    /**
     * ResponseHeaderEntry under TraceDetail, nested position 4.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_ResponseHeaderEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_ResponseHeaderEntry_fieldAccessorTable;
    /**
     * SessionEntry under TraceDetail, nested position 5, the last of its six nested types.
     * PBActionDetail has no counterpart to it.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_SessionEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_SessionEntry_fieldAccessorTable;
    /**
     * Descriptor for TracerItem, top-level index 4. Its DatasEntry is its only nested type, at
     * position 0.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_fieldAccessorTable;
    /**
     * DatasEntry nested in TracerItem. PBTreeNode also has a DatasEntry, but it is a separate
     * descriptor with its own field below.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_DatasEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_DatasEntry_fieldAccessorTable;
    /**
     * Descriptor for TracerParams, top-level index 5, with thirteen fields in its table.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_TracerParams_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_TracerParams_fieldAccessorTable;
    /**
     * Descriptor for TracerException, top-level index 6, with four fields: Name, Msg, Stack,
     * Error.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_TracerException_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_TracerException_fieldAccessorTable;
    /**
     * Descriptor for SlowTraces, top-level index 7. Like ActionTraces, its table holds the single
     * name Traces.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_SlowTraces_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_SlowTraces_fieldAccessorTable;
    /**
     * Descriptor for PBTrace, top-level index 8. At twenty-five names, its table is the largest in
     * this file.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_fieldAccessorTable;
    /**
     * BdataEntry nested in PBTrace at position 0, a Key/Value pair type.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_BdataEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_BdataEntry_fieldAccessorTable;
    /**
     * Descriptor for PBError, top-level index 9, with fields Name and Seq.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBError_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBError_fieldAccessorTable;
    /**
     * Descriptor for PBBusiness, top-level index 10, with fields Id and Error.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBBusiness_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBBusiness_fieldAccessorTable;
    /**
     * Descriptor for PBAData, top-level index 11, with fields Name, Value and Src.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBAData_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBAData_fieldAccessorTable;
    /**
     * Descriptor for PBDataSource, top-level index 12, with fields Type, Key, Value and Orig.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBDataSource_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBDataSource_fieldAccessorTable;
    /**
     * Descriptor for PBCData, top-level index 13. It has two nested Key/Value types: DataEntry at
     * position 0 and DimensionEntry at position 1.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_fieldAccessorTable;
    /**
     * DataEntry nested in PBCData at position 0.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_DataEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_DataEntry_fieldAccessorTable;
    /**
     * DimensionEntry nested in PBCData at position 1.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_DimensionEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_DimensionEntry_fieldAccessorTable;
    /**
     * Descriptor for PBActionDetail, top-level index 14. It has six nested Key/Value types,
     * ordered Params, Custom, Health, RequestHeader, ResponseHeader, Posts.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_fieldAccessorTable;
    /**
     * ParamsEntry nested in PBActionDetail at position 0. TraceDetail has no such entry.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_ParamsEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_ParamsEntry_fieldAccessorTable;
    /**
     * CustomEntry under PBActionDetail at position 1, one place later than TraceDetail's
     * CustomEntry at position 0.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_CustomEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_CustomEntry_fieldAccessorTable;
    /**
     * HealthEntry under PBActionDetail at position 2.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_HealthEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_HealthEntry_fieldAccessorTable;
    /**
     * RequestHeaderEntry under PBActionDetail at position 3, the same position as in TraceDetail.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_RequestHeaderEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_RequestHeaderEntry_fieldAccessorTable;
    /**
     * ResponseHeaderEntry under PBActionDetail at position 4, also matching TraceDetail.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_ResponseHeaderEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_ResponseHeaderEntry_fieldAccessorTable;
    /**
     * PostsEntry under PBActionDetail at position 5, the last of its nested types.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_PostsEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_PostsEntry_fieldAccessorTable;
    /**
     * Descriptor for PBTreeNode, top-level index 15, the highest index used here. Its table
     * includes Child, a name for a field that holds further nodes.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_fieldAccessorTable;
    /**
     * DatasEntry nested in PBTreeNode at position 0, separate from TracerItem's type of the same
     * name.
     */
    static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
            internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_DatasEntry_descriptor;
    static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_DatasEntry_fieldAccessorTable;

    /**
     * Returns the FileDescriptor parsed in the static block. Because a static method call triggers
     * class initialization first, outside callers always receive the assigned value.
     */
    public static com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * This field is not final because the anonymous assigner sets it from inside the build call,
     * and a static final field could not be assigned from that callback. Nothing else writes it.
     */
    private static  com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor
            descriptor;
    static {
        // The serialized schema as one array element. The adjacent literals joined by + form a
        // single constant string, and the chunking only keeps each source line short. The build
        // call turns each char into one byte, so any edit here changes the binary schema itself
        // and can break parsing.
        java.lang.String[] descriptorData = {
                "\n\013trace.proto\022#com.calvevo.agent.io.proto" +
                        "buf.trace\"P\n\014ActionTraces\022@\n\006traces\030\001 \003(\013" +
                        "20.com.calvevo.agent.io.protobuf.trace.A" +
                        "ctionTrace\"\222\003\n\013ActionTrace\022\014\n\004time\030\001 \001(" +
                        "\003\022\013\n\003tid\030\002 \001(\t\022\013\n\003rid\030\003 \001(\t\022\r\n\005refid\030\004 \001" +
                        "(\t\022\020\n\010duration\030\005 \001(\003\022\014\n\004tmd5\030\006 \001(\t\022\016\n\006ac" +
                        "tion\030\007 \001(\t\022\r\n\005cross\030\t \001(\t\022\022\n\nunableBack\030" +
                        "\n \001(\010\022;\n\004user\030\014 \001(\0132-.com.calvevo.agent." +
                        "io.protobuf.trace.UserInfo\022@\n\006detail\030\r \001" +
                        "(\01320.com.calvevo.agent.io.protobuf.trace" +
                        ".TraceDetail\022\n\n\002ip\030\016 \001(\t\022?\n\006method\030\017 \001(\016" +
                        "2/.com.calvevo.agent.io.protobuf.trace.H" +
                        "ttpMethod\022\016\n\006status\030\020 \001(\005\022\013\n\003url\030\021 \001(\t\022\020" +
                        "\n\010noSample\030\022 \001(\010\"q\n\010UserInfo\022G\n\006origin\030\001" +
                        " \001(\01627.com.calvevo.agent.io.protobuf.tra" +
                        "ce.UserInfoOriginType\022\r\n\005value\030\002 \001(\t\022\r\n\005" +
                        "error\030\003 \001(\t\"\211\007\n\013TraceDetail\022\035\n\025queryStrin" +
                        "gParameters\030\001 \001(\t\022L\n\006custom\030\002 \003(\0132<.com." +
                        "calvevo.agent.io.protobuf.trace.TraceDet" +
                        "ail.CustomEntry\022@\n\007tracers\030\003 \003(\0132/.com.c" +
                        "alvevo.agent.io.protobuf.trace.TracerIte" +
                        "m\022L\n\006health\030\004 \003(\0132<.com.calvevo.agent.io." +
                        "protobuf.trace.TraceDetail.HealthEntry\022J" +
                        "\n\005posts\030\005 \003(\0132;.com.calvevo.agent.io.prot" +
                        "obuf.trace.TraceDetail.PostsEntry\022Z\n\rreq" +
                        "uestHeader\030\006 \003(\0132C.com.calvevo.agent.io.p" +
                        "rotobuf.trace.TraceDetail.RequestHeaderE" +
                        "ntry\022\\\n\016responseHeader\030\007 \003(\0132D.com.calvevo" +
                        ".agent.io.protobuf.trace.TraceDetail.Res" +
                        "ponseHeaderEntry\022N\n\007session\030\010 \003(\0132=.com." +
                        "calvevo.agent.io.protobuf.trace.TraceDet" +
                        "ail.SessionEntry\032-\n\013CustomEntry\022\013\n\003key\030\001" +
                        " \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\032-\n\013HealthEntry\022\013" +
                        "\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\032,\n\nPostsE" +
                        "ntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\0324\n\022R" +
                        "equestHeaderEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value" +
                        "\030\002 \001(\t:\0028\001\0325\n\023ResponseHeaderEntry\022\013\n\003key\030" +
                        "\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\032.\n\014SessionEntry\022" +
                        "\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\"\330\003\n\nTrac" +
                        "erItem\022\020\n\010tracerId\030\001 \001(\005\022\026\n\016parentTracerI" +
                        "d\030\002 \001(\005\022\r\n\005start\030\003 \001(\003\022\013\n\003end\030\004 \001(\003\022\016\n\006me" +
                        "tric\030\005 \001(\t\022\r\n\005clazz\030\006 \001(\t\022\016\n\006method\030\007 \001(\t" +
                        "\022=\n\004type\030\010 \001(\0162/.com.calvevo.agent.io.pr" +
                        "otobuf.trace.TracerType\022A\n\006params\030\t \001(\0132" +
                        "1.com.calvevo.agent.io.protobuf.trace.Tr" +
                        "acerParams\022I\n\005datas\030\n \003(\0132:.com.calvevo." +
                        "agent.io.protobuf.trace.TracerItem.Datas" +
                        "Entry\022\021\n\tbacktrace\030\013 \003(\t\022G\n\texception\030\014 \003" +
                        "(\01324.com.calvevo.agent.io.protobuf.trace" +
                        ".TracerException\032,\n\nDatasEntry\022\013\n\003key\030\001 " +
                        "\001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\"\202\002\n\014TracerParams\022\016" +
                        "\n\006vendor\030\001 \001(\t\022\020\n\010protocol\030\002 \001(\t\022\020\n\010insta" +
                        "nce\030\003 \001(\t\022\021\n\toperation\030\004 \001(\t\022\013\n\003key\030\005 \001(\t" +
                        "\022\r\n\005bytes\030\006 \001(\005\022\022\n\nexternalId\030\007 \001(\t\022\016\n\006tx" +
                        "Data\030\010 \001(\t\022\021\n\tasyncWait\030\t \001(\010\022\024\n\014asyncCon" +
                        "text\030\n \001(\t\022\022\n\nhandleRows\030\013 \001(\005\022\027\n\017poolAct" +
                        "iveCount\030\014 \001(\005\022\025\n\rpoolWaitCount\030\r \001(\005\"J\n" +
                        "\017TracerException\022\014\n\004name\030\001 \001(\t\022\013\n\003msg\030\002 \001" +
                        "(\t\022\r\n\005stack\030\003 \003(\t\022\r\n\005error\030\004 \001(\010\"J\n\nSlow" +
                        "Traces\022<\n\006traces\030\001 \003(\0132,.com.calvevo.age" +
                        "nt.io.protobuf.trace.PBTrace\"\213\006\n\007PBTrace" +
                        "\022\017\n\007version\030\001 \001(\t\022\022\n\nsessionKey\030\002 \001(\t\022\014\n" +
                        "\004time\030\003 \001(\003\022\013\n\003tid\030\004 \001(\t\022\013\n\003rid\030\005 \001(\t\022\014\n\004t" +
                        "src\030\006 \001(\t\022\014\n\004tmd5\030\007 \001(\t\022\r\n\005refid\030\010 \001(\t\022\020" +
                        "\n\010duration\030\t \001(\005\022\016\n\006action\030\n \001(\t\022\013\n\003uri\030" +
                        "\013 \001(\t\022\013\n\003url\030\014 \001(\t\022\n\n\002ip\030\r \001(\t\022\016\n\006method" +
                        "\030\016 \001(\t\022\016\n\006status\030\017 \001(\005\022\021\n\texception\030\020 \001(" +
                        "\005\022\014\n\004flag\030\021 \001(\005\022\r\n\005cross\030\022 \001(\t\022;\n\004user\030\023 " +
                        "\001(\0132-.com.calvevo.agent.io.protobuf.trac" +
                        "e.UserInfo\022;\n\005error\030\024 \001(\0132,.com.calvevo." +
                        "agent.io.protobuf.trace.PBError\022A\n\010busin" +
                        "ess\030\025 \001(\0132/.com.calvevo.agent.io.protobu" +
                        "f.trace.PBBusiness\022;\n\005adata\030\026 \003(\0132,.com." +
                        "calvevo.agent.io.protobuf.trace.PBAData\022" +
                        "F\n\005bdata\030\027 \003(\01327.com.calvevo.agent.io.pr" +
                        "otobuf.trace.PBTrace.BdataEntry\022;\n\005cdata" +
                        "\030\030 \003(\0132,.com.calvevo.agent.io.protobuf.tr" +
                        "ace.PBCData\022C\n\006detail\030\031 \001(\01323.com.calvev" +
                        "o.agent.io.protobuf.trace.PBActionDetail" +
                        "\032,\n\nBdataEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001" +
                        "(\t:\0028\001\"$\n\007PBError\022\014\n\004name\030\001 \001(\t\022\013\n\003seq\030\002" +
                        " \001(\005\"\'\n\nPBBusiness\022\n\n\002id\030\001 \001(\t\022\r\n\005error\030" +
                        "\002 \001(\t\"f\n\007PBAData\022\014\n\004name\030\001 \001(\t\022\r\n\005value\030\002" +
                        " \001(\t\022>\n\003src\030\003 \003(\01321.com.calvevo.agent.io." +
                        "protobuf.trace.PBDataSource\"F\n\014PBDataSou" +
                        "rce\022\014\n\004type\030\001 \001(\005\022\013\n\003key\030\002 \001(\t\022\r\n\005value\030" +
                        "\003 \001(\t\022\014\n\004orig\030\004 \001(\t\"\214\002\n\007PBCData\022\014\n\004name\030\001 " +
                        "\001(\t\022D\n\004data\030\002 \003(\01326.com.calvevo.agent.io" +
                        ".protobuf.trace.PBCData.DataEntry\022N\n\tdim" +
                        "ension\030\003 \003(\0132;.com.calvevo.agent.io.proto" +
                        "buf.trace.PBCData.DimensionEntry\032+\n\tData" +
                        "Entry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\0320\n\016D" +
                        "imensionEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t" +
                        ":\0028\001\"\375\006\n\016PBActionDetail\022O\n\006params\030\001 \003(\0132?" +
                        ".com.calvevo.agent.io.protobuf.trace.PBA" +
                        "ctionDetail.ParamsEntry\022O\n\006custom\030\002 \003(\0132" +
                        "?.com.calvevo.agent.io.protobuf.trace.PB" +
                        "ActionDetail.CustomEntry\022O\n\006health\030\003 \003(\013" +
                        "2?.com.calvevo.agent.io.protobuf.trace.P" +
                        "BActionDetail.HealthEntry\022]\n\rrequestHead" +
                        "er\030\004 \003(\0132F.com.calvevo.agent.io.protobuf" +
                        ".trace.PBActionDetail.RequestHeaderEntry" +
                        "\022_\n\016responseHeader\030\005 \003(\0132G.com.calvevo.a" +
                        "gent.io.protobuf.trace.PBActionDetail.Re" +
                        "sponseHeaderEntry\022M\n\005posts\030\006 \003(\0132>.com.c" +
                        "alvevo.agent.io.protobuf.trace.PBActionD" +
                        "etail.PostsEntry\022A\n\010calltree\030\007 \001(\0132/.com" +
                        ".calvevo.agent.io.protobuf.trace.PBTreeN" +
                        "ode\032-\n\013ParamsEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value" +
                        "\030\002 \001(\t:\0028\001\032-\n\013CustomEntry\022\013\n\003key\030\001 \001(\t\022\r\n" +
                        "\005value\030\002 \001(\t:\0028\001\032-\n\013HealthEntry\022\013\n\003key\030\001 " +
                        "\001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\0324\n\022RequestHeaderEn" +
                        "try\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\0325\n\023Re" +
                        "sponseHeaderEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030" +
                        "\002 \001(\t:\0028\001\032,\n\nPostsEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005" +
                        "value\030\002 \001(\t:\0028\001\"\261\004\n\nPBTreeNode\022\013\n\003seq\030\001 \001(" +
                        "\005\022\r\n\005entry\030\002 \001(\005\022\014\n\004exit\030\003 \001(\005\022\r\n\005clazz\030\004" +
                        " \001(\t\022\016\n\006method\030\005 \001(\t\022=\n\004type\030\006 \001(\0162/.com." +
                        "calvevo.agent.io.protobuf.trace.TracerTy" +
                        "pe\022A\n\006params\030\007 \001(\01321.com.calvevo.agent.io" +
                        ".protobuf.trace.TracerParams\022I\n\005datas\030\010 " +
                        "\003(\0132:.com.calvevo.agent.io.protobuf.tra" +
                        "ce.PBTreeNode.DatasEntry\022\021\n\tbacktrace\030\t " +
                        "\003(\t\022C\n\005error\030\n \001(\01324.com.calvevo.agent.io." +
                        "protobuf.trace.TracerException\022G\n\texcepti" +
                        "on\030\013 \003(\01324.com.calvevo.agent.io.protobuf." +
                        "trace.TracerException\022>\n\005child\030\014 \003(\0132/.c" +
                        "om.calvevo.agent.io.protobuf.trace.PBTree" +
                        "Node\032,\n\nDatasEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030" +
                        "\002 \001(\t:\0028\001*s\n\nTracerType\022\010\n\004Java\020\000\022\014\n\010Data" +
                        "base\020\001\022\t\n\005Redis\020\002\022\r\n\tMemcached\020\003\022\t\n\005Mong" +
                        "o\020\004\022\014\n\010External\020\005\022\007\n\003MQP\020\006\022\007\n\003MQC\020\007\022\010\n\004P" +
                        "ool\020\010*{\n\nHttpMethod\022\013\n\007UNKNOWN\020\000\022\007\n\003GET\020" +
                        "\001\022\010\n\004POST\020\002\022\007\n\003PUT\020\003\022\n\n\006DELETE\020\004\022\010\n\004HEA" +
                        "D\020\005\022\013\n\007CONNECT\020\006\022\013\n\007OPTIONS\020\007\022\t\n\005TRACE\020\010" +
                        "\022\t\n\005PATCH\020\t*M\n\022UserInfoOriginType\022\010\n\004SELF" +
                        "\020\000\022\n\n\006SERVER\020\001\022\007\n\003APP\020\002\022\013\n\007BROWSER\020\003\022\013\n\007" +
                        "NETWORK\020\004B\002P\001b\006proto3"
        };
        // Callback the library invokes once the schema is parsed, passing the finished
        // FileDescriptor. It is the only path by which the static descriptor field gets its value.
        com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
                    // Receives the root descriptor built from descriptorData, already linked
                    // against the dependency list passed to the build call.
                    public com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistry assignDescriptors(
                            com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor root) {
                        // Stores the result before any getDescriptor() call below, which would
                        // otherwise return null and fail with a NullPointerException on
                        // getMessageTypes().
                        descriptor = root;
                        // Returning null tells the library that no extension registry is needed to
                        // re-read options, which matches the empty registerAllExtensions.
                        return null;
                    }
                };
        // Parses descriptorData and builds the FileDescriptor, then calls the assigner before
        // returning. The empty array means the schema depends on no other file descriptor. If
        // parsing throws, class initialization fails, and any later use of Trace raises
        // NoClassDefFoundError.
        com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                new com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
        // Index 0 of getMessageTypes() is bound to ActionTraces. The list follows the order in
        // which the schema declares top-level messages, so reordering the schema without changing
        // these indexes would attach the wrong descriptors.
        internal_static_com_calvevo_agent_io_protobuf_trace_ActionTraces_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names array is matched to the descriptor's fields by position. The library derives
        // method names from each entry; for example, "Traces" on a repeated field leads to lookups
        // such as getTracesList and getTracesCount. A count or order mismatch surfaces only when
        // the table is first initialized.
        internal_static_com_calvevo_agent_io_protobuf_trace_ActionTraces_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_ActionTraces_descriptor,
                new java.lang.String[] { "Traces", });
        // Index 1 binds ActionTrace. The next statement's array names its sixteen fields in
        // declaration order.
        internal_static_com_calvevo_agent_io_protobuf_trace_ActionTrace_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // For a field named "Time", the library looks for getTime on the message and setTime on
        // the builder. The same pattern holds for odd names such as "Tmd5", which map to getTmd5
        // and setTmd5 as written.
        internal_static_com_calvevo_agent_io_protobuf_trace_ActionTrace_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_ActionTrace_descriptor,
                new java.lang.String[] { "Time", "Tid", "Rid", "Refid", "Duration", "Tmd5", "Action", "Cross", "UnableBack", "User", "Detail", "Ip", "Method", "Status", "Url", "NoSample", });
        // Index 2 binds UserInfo. Its three names must match the three fields in order.
        internal_static_com_calvevo_agent_io_protobuf_trace_UserInfo_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_com_calvevo_agent_io_protobuf_trace_UserInfo_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_UserInfo_descriptor,
                new java.lang.String[] { "Origin", "Value", "Error", });
        // Index 3 binds TraceDetail. This must happen before its nested types are read below,
        // because those lookups call getNestedTypes() on this descriptor.
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_descriptor =
                getDescriptor().getMessageTypes().get(3);
        // Eight names, from QueryStringParameters to Session. The Key/Value entry types each get
        // their own table, separate from this one.
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_descriptor,
                new java.lang.String[] { "QueryStringParameters", "Custom", "Tracers", "Health", "Posts", "RequestHeader", "ResponseHeader", "Session", });
        // Nested lookups use the parent descriptor's getNestedTypes(), not the file list. Position
        // 0 is CustomEntry because it is TraceDetail's first nested declaration.
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_CustomEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_descriptor.getNestedTypes().get(0);
        // Each entry type's table lists just Key and Value, matching the two fields of the pair
        // message.
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_CustomEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_CustomEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // Position 1 of TraceDetail's nested types binds HealthEntry.
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_HealthEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_descriptor.getNestedTypes().get(1);
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_HealthEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_HealthEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // Position 2 binds PostsEntry. The same name under PBActionDetail sits at position 5
        // below, so copying this line there unchanged would bind HealthEntry instead.
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_PostsEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_descriptor.getNestedTypes().get(2);
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_PostsEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_PostsEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // Position 3 binds RequestHeaderEntry.
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_RequestHeaderEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_descriptor.getNestedTypes().get(3);
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_RequestHeaderEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_RequestHeaderEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // Position 4 binds ResponseHeaderEntry.
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_ResponseHeaderEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_descriptor.getNestedTypes().get(4);
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_ResponseHeaderEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_ResponseHeaderEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // Position 5 binds SessionEntry, TraceDetail's last nested type. Position 6 would be out
        // of range and throw IndexOutOfBoundsException.
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_SessionEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_descriptor.getNestedTypes().get(5);
        internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_SessionEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_TraceDetail_SessionEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // Index 4 binds TracerItem. Nested types do not use up top-level indexes, which is why
        // TracerItem follows TraceDetail at 4 despite TraceDetail's six nested entries.
        internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_descriptor =
                getDescriptor().getMessageTypes().get(4);
        // Twelve names for TracerItem. TracerId and ParentTracerId name fields that link items to
        // a parent item by id.
        internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_descriptor,
                new java.lang.String[] { "TracerId", "ParentTracerId", "Start", "End", "Metric", "Clazz", "Method", "Type", "Params", "Datas", "Backtrace", "Exception", });
        // TracerItem has a single nested type, so DatasEntry is at position 0.
        internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_DatasEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_descriptor.getNestedTypes().get(0);
        internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_DatasEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_TracerItem_DatasEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // Index 5 binds TracerParams. The next array lists its thirteen fields, from Vendor to
        // PoolWaitCount.
        internal_static_com_calvevo_agent_io_protobuf_trace_TracerParams_descriptor =
                getDescriptor().getMessageTypes().get(5);
        internal_static_com_calvevo_agent_io_protobuf_trace_TracerParams_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_TracerParams_descriptor,
                new java.lang.String[] { "Vendor", "Protocol", "Instance", "Operation", "Key", "Bytes", "ExternalId", "TxData", "AsyncWait", "AsyncContext", "HandleRows", "PoolActiveCount", "PoolWaitCount", });
        // Index 6 binds TracerException. Its four names run Name, Msg, Stack, Error.
        internal_static_com_calvevo_agent_io_protobuf_trace_TracerException_descriptor =
                getDescriptor().getMessageTypes().get(6);
        internal_static_com_calvevo_agent_io_protobuf_trace_TracerException_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_TracerException_descriptor,
                new java.lang.String[] { "Name", "Msg", "Stack", "Error", });
        // Index 7 binds SlowTraces. Its single name "Traces" is the same as ActionTraces', which
        // is harmless because each table is tied to its own descriptor.
        internal_static_com_calvevo_agent_io_protobuf_trace_SlowTraces_descriptor =
                getDescriptor().getMessageTypes().get(7);
        internal_static_com_calvevo_agent_io_protobuf_trace_SlowTraces_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_SlowTraces_descriptor,
                new java.lang.String[] { "Traces", });
        // Index 8 binds PBTrace. The twenty-five names in the next array must follow the schema's
        // field order exactly; for example, Adata, Bdata and Cdata keep their order between
        // Business and Detail.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_descriptor =
                getDescriptor().getMessageTypes().get(8);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_descriptor,
                new java.lang.String[] { "Version", "SessionKey", "Time", "Tid", "Rid", "Tsrc", "Tmd5", "Refid", "Duration", "Action", "Uri", "Url", "Ip", "Method", "Status", "Exception", "Flag", "Cross", "User", "Error", "Business", "Adata", "Bdata", "Cdata", "Detail", });
        // BdataEntry is PBTrace's only nested type, at position 0.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_BdataEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_descriptor.getNestedTypes().get(0);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_BdataEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBTrace_BdataEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // Index 9 binds PBError, with two names: Name and Seq.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBError_descriptor =
                getDescriptor().getMessageTypes().get(9);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBError_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBError_descriptor,
                new java.lang.String[] { "Name", "Seq", });
        // Index 10 binds PBBusiness, with names Id and Error.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBBusiness_descriptor =
                getDescriptor().getMessageTypes().get(10);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBBusiness_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBBusiness_descriptor,
                new java.lang.String[] { "Id", "Error", });
        // Index 11 binds PBAData. Its Src entry names a field that refers to PBDataSource.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBAData_descriptor =
                getDescriptor().getMessageTypes().get(11);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBAData_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBAData_descriptor,
                new java.lang.String[] { "Name", "Value", "Src", });
        // Index 12 binds PBDataSource, with four names: Type, Key, Value, Orig.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBDataSource_descriptor =
                getDescriptor().getMessageTypes().get(12);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBDataSource_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBDataSource_descriptor,
                new java.lang.String[] { "Type", "Key", "Value", "Orig", });
        // Index 13 binds PBCData. Its table names Name, Data and Dimension, and Data and Dimension
        // each have a nested Key/Value type read next.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_descriptor =
                getDescriptor().getMessageTypes().get(13);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_descriptor,
                new java.lang.String[] { "Name", "Data", "Dimension", });
        // DataEntry is PBCData's nested position 0.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_DataEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_descriptor.getNestedTypes().get(0);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_DataEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_DataEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // DimensionEntry is PBCData's nested position 1.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_DimensionEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_descriptor.getNestedTypes().get(1);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_DimensionEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBCData_DimensionEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // Index 14 binds PBActionDetail. Its seven names end with Calltree, the only entry in the
        // list that has no Key/Value type below.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_descriptor =
                getDescriptor().getMessageTypes().get(14);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_descriptor,
                new java.lang.String[] { "Params", "Custom", "Health", "RequestHeader", "ResponseHeader", "Posts", "Calltree", });
        // PBActionDetail's nested order starts with ParamsEntry at position 0. It differs from
        // TraceDetail's order, so its indexes cannot be copied from the block above.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_ParamsEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_descriptor.getNestedTypes().get(0);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_ParamsEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_ParamsEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // CustomEntry is at position 1 here, against position 0 under TraceDetail.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_CustomEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_descriptor.getNestedTypes().get(1);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_CustomEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_CustomEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // HealthEntry is at position 2 here, against position 1 under TraceDetail.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_HealthEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_descriptor.getNestedTypes().get(2);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_HealthEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_HealthEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // RequestHeaderEntry is at position 3, the same as under TraceDetail.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_RequestHeaderEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_descriptor.getNestedTypes().get(3);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_RequestHeaderEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_RequestHeaderEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // ResponseHeaderEntry is at position 4, also the same as under TraceDetail.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_ResponseHeaderEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_descriptor.getNestedTypes().get(4);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_ResponseHeaderEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_ResponseHeaderEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // PostsEntry is at position 5, the last nested type of PBActionDetail.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_PostsEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_descriptor.getNestedTypes().get(5);
        internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_PostsEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBActionDetail_PostsEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
        // Index 15 binds PBTreeNode, the last top-level lookup. An index beyond the schema's
        // message count would throw IndexOutOfBoundsException and fail class initialization.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_descriptor =
                getDescriptor().getMessageTypes().get(15);
        // Twelve names, ending with Child. Error and Exception are separate entries, so each needs
        // its own position in the array.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_descriptor,
                new java.lang.String[] { "Seq", "Entry", "Exit", "Clazz", "Method", "Type", "Params", "Datas", "Backtrace", "Error", "Exception", "Child", });
        // DatasEntry is PBTreeNode's only nested type, at position 0.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_DatasEntry_descriptor =
                internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_descriptor.getNestedTypes().get(0);
        // This is the last table built. Java requires each static final field declared above to be
        // assigned exactly once before the static block ends, which these statements do.
        internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_DatasEntry_fieldAccessorTable = new
                com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_calvevo_agent_io_protobuf_trace_PBTreeNode_DatasEntry_descriptor,
                new java.lang.String[] { "Key", "Value", });
    }
}
