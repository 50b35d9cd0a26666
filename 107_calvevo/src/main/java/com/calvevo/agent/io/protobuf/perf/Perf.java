/*
 * Builds the protobuf file descriptor for the perf message schema once, when the class is loaded,
 * from a serialized descriptor stored as string literals. It then caches a Descriptor and a
 * FieldAccessorTable for each of the ten message types in package-private static fields. The
 * static initializer parses the data and captures the resulting FileDescriptor through an assigner
 * callback into the descriptor field. Only after that does it look up each message type by
 * position, so that order of steps must be kept. Neither registration method adds anything to the
 * registry it is given.
 */
package com.calvevo.agent.io.protobuf.perf;

/**
 * Holder for schema metadata only; it has no instance state and every member is static.
 */
public final class Perf {
  /**
   * The private constructor blocks instantiation, since all access goes through the static
   * members.
   */
  private Perf() {}
  /**
   * Empty body: nothing is registered, so any registry passed in comes back unchanged, and a null
   * registry is never dereferenced.
   */
  public static void registerAllExtensions(
      com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistry registry) {
    // The cast is what selects the ExtensionRegistryLite overload; without it the call would bind
    // to this same method and recurse until the stack overflows.
    registerAllExtensions(
        (com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Each Descriptor field is static final and assigned exactly once in the static block below,
   * from the file descriptor's message list.
   */
  static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
    internal_static_com_calvevo_agent_io_protobuf_perf_PBPerformanceData_descriptor;
  /**
   * A FieldAccessorTable pairs a message descriptor with camel-cased accessor names; the protobuf
   * runtime resolves the actual getter and setter methods later, by reflection, when the table is
   * initialized with message and builder classes.
   */
  static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_calvevo_agent_io_protobuf_perf_PBPerformanceData_fieldAccessorTable;
  static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
    internal_static_com_calvevo_agent_io_protobuf_perf_PBActionData_descriptor;
  static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_calvevo_agent_io_protobuf_perf_PBActionData_fieldAccessorTable;
  static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
    internal_static_com_calvevo_agent_io_protobuf_perf_PBToplogyData_descriptor;
  static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_calvevo_agent_io_protobuf_perf_PBToplogyData_fieldAccessorTable;
  static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
    internal_static_com_calvevo_agent_io_protobuf_perf_PBComponentData_descriptor;
  static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_calvevo_agent_io_protobuf_perf_PBComponentData_fieldAccessorTable;
  static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
    internal_static_com_calvevo_agent_io_protobuf_perf_PBExceptionData_descriptor;
  static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_calvevo_agent_io_protobuf_perf_PBExceptionData_fieldAccessorTable;
  static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
    internal_static_com_calvevo_agent_io_protobuf_perf_PBErrorData_descriptor;
  static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_calvevo_agent_io_protobuf_perf_PBErrorData_fieldAccessorTable;
  static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
    internal_static_com_calvevo_agent_io_protobuf_perf_PBClientData_descriptor;
  static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_calvevo_agent_io_protobuf_perf_PBClientData_fieldAccessorTable;
  static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
    internal_static_com_calvevo_agent_io_protobuf_perf_PBEntryData_descriptor;
  static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_calvevo_agent_io_protobuf_perf_PBEntryData_fieldAccessorTable;
  static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
    internal_static_com_calvevo_agent_io_protobuf_perf_PBOperationData_descriptor;
  static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_calvevo_agent_io_protobuf_perf_PBOperationData_fieldAccessorTable;
  static final com.calvevo.agent.libs.com.google.protobuf.Descriptors.Descriptor
    internal_static_com_calvevo_agent_io_protobuf_perf_PBTraceItemData_descriptor;
  static final
    com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_com_calvevo_agent_io_protobuf_perf_PBTraceItemData_fieldAccessorTable;

  /**
   * Returns the FileDescriptor captured during static initialization, which is non-null once the
   * class has finished initializing.
   */
  public static com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Left non-final because it is assigned inside the anonymous assigner, and Java does not allow
   * an inner class to assign a final static field of the enclosing class.
   */
  private static  com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor split into concatenated literals; each octal escape is one byte
    // of the encoded form. It must stay byte-exact and consistent with the type indexes and name
    // arrays below, or parsing and the lookups fail.
    String[] descriptorData = {
      "\n\nperf.proto\022\"com.calvevo.agent.io.protob" +
      "uf.perf\"\275\001\n\021PBPerformanceData\022\020\n\010timeFrom" +
      "\030\001 \001(\003\022\016\n\006timeTo\030\002 \001(\003\022A\n\007actions\030\003 \003(\01320" +
      ".com.calvevo.agent.io.protobuf.perf.PBAc" +
      "tionData\022C\n\010topology\030\004 \003(\01321.com.calvevo" +
      ".agent.io.protobuf.perf.PBToplogyData\"\324\003\n" +
      "\014PBActionData\022\014\n\004tsrc\030\001 \001(\t\022\014\n\004tmd5\030\002 \001(" +
      "\t\022\014\n\004name\030\003 \001(\t\022\r\n\005count\030\004 \001(\003\022\013\n\003err\030\005 \001" +
      "(\003\022\014\n\004slow\030\006 \001(\003\022\f\n\004perf\030\007 \001(\003\022\020\n\010quantile" +
      "\030\010 \001(\t\022F\n\tcomponent\030\t \003(\01323.com.calvevo." +
      "agent.io.protobuf.perf.PBComponentData\022F\n" +
      "\texception\030\n \003(\01323.com.calvevo.agent.io." +
      "protobuf.perf.PBExceptionData\022>\n\005error\030\013 " +
      "\003(\0132/.com.calvevo.agent.io.protobuf.perf." +
      "PBErrorData\022@\n\006client\030\f \003(\01320.com.calvev" +
      "o.agent.io.protobuf.perf.PBClientData\022>\n\005" +
      "entry\030\r \003(\0132/.com.calvevo.agent.io.proto" +
      "buf.perf.PBEntryData\"W\n\rPBToplogyData\022\014\n" +
      "\004view\030\001 \001(\t\022\016\n\006parent\030\002 \001(\t\022\r\n\005count\030\003 \001" +
      "(\003\022\013\n\003err\030\004 \001(\003\022\014\n\004perf\030\005 \001(\003\"\345\001\n\017PBCompo" +
      "nentData\022\014\n\004name\030\001 \001(\t\022\r\n\005count\030\002 \001(\003\022\n\n\002" +
      "ex\030\003 \001(\003\022\014\n\004perf\030\004 \001(\003\022\014\n\004excl\030\005 \001(\003\022\r\n\005b" +
      "ytes\030\006 \001(\003\022\014\n\004slow\030\007 \001(\003\022\f\n\004ac_q\030\010 \001(\003\022\f\n" +
      "\004ac_e\030\t \001(\003\022\f\n\004ac_p\030\n \001(\003\022F\n\toperation\030\013" +
      " \003(\01323.com.calvevo.agent.io.protobuf.per" +
      "f.PBOperationData\"\262\001\n\017PBExceptionData\022\014\n" +
      "\004name\030\001 \001(\t\022\014\n\004type\030\002 \001(\t\022\014\n\004inst\030\003 \001(\t\022\r" +
      "\n\005count\030\004 \001(\003\022B\n\005trace\030\005 \003(\01323.com.calvev" +
      "o.agent.io.protobuf.perf.PBTraceItemData\022" +
      "\017\n\007message\030\006 \001(\t\022\021\n\top" +
      "eration\030\007 \001(\t\"\177\n\013PBErrorData\022\014\n\004name\030\001 \001(" +
      "\t\022\r\n\005count\030\002 \001(\003\022B\n\005trace\030\003 \003(\01323.com.ca" +
      "lvevo.agent.io.protobuf.perf.PBTraceItemD" +
      "ata\022\017\n\007message\030\004 \001(\t\"E\n\014PBClientData\022\013\n\003c" +
      "id\030\001 \001(\t\022\r\n\005count\030\002 \001(\003\022\013\n\003err\030\003 \001(\003\022\014\n\004p" +
      "erf\030\004 \001(\003\"D\n\013PBEntryData\022\013\n\003sid\030\001 \001(\t\022\r\n\005" +
      "count\030\002 \001(\003\022\013\n\003err\030\003 \001(\003\022\014\n\004perf\030\004 \001(\003\"\233\001\n" +
      "\017PBOperationData\022\014\n\004name\030\001 \001(\t\022\r\n\005count\030" +
      "\002 \001(\003\022\n\n\002ex\030\003 \001(\003\022\014\n\004perf\030\004 \001(\003\022\r\n\005bytes\030" +
      "\005 \001(\003\022B\n\005trace\030\006 \003(\01323.com.calvevo.agent." +
      "io.protobuf.perf.PBTraceItemData\"a\n\017PBTr" +
      "aceItemData\022\014\n\004time\030\001 \001(\003\022\013\n\003tid\030\002 \001(\t\022\013\n" +
      "\003rid\030\003 \001(\t\022\014\n\004perf\030\004 \001(\003\022\013\n\003seq\030\005 \001(\003\022\013\n\003" +
      "ref\030\006 \001(\tB\002P\001b\006proto3"
    };
    // The runtime calls this with the built root file; storing it here is what lets getDescriptor
    // work on the lines that follow.
    com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public com.calvevo.agent.libs.com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            // Returning null tells the runtime that no extension registry is needed, so the
            // descriptor bytes are not parsed a second time.
            return null;
          }
        };
    // The empty dependency array means this file is built without importing any other descriptor
    // file. If the data is malformed, this call throws and the class fails to initialize.
    com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.calvevo.agent.libs.com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
    // Index 0 picks the first top-level message in the descriptor's declaration order; this must
    // come after the build call, since getDescriptor returns null until the assigner has run.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBPerformanceData_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names pair with the message's fields by position, in the descriptor's field order. For
    // example, "TimeFrom" leads the runtime to look up getTimeFrom and setTimeFrom, so reordering
    // this array would attach accessors to the wrong fields.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBPerformanceData_fieldAccessorTable = new
        com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_com_calvevo_agent_io_protobuf_perf_PBPerformanceData_descriptor,
          new String[] { "TimeFrom", "TimeTo", "Actions", "Topology", });
    internal_static_com_calvevo_agent_io_protobuf_perf_PBActionData_descriptor =
      getDescriptor().getMessageTypes().get(1);
    // Thirteen names, one per field of this message in declared order; the count must match the
    // descriptor's field count.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBActionData_fieldAccessorTable = new
        com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_com_calvevo_agent_io_protobuf_perf_PBActionData_descriptor,
          new String[] { "Tsrc", "Tmd5", "Name", "Count", "Err", "Slow", "Perf", "Quantile", "Component", "Exception", "Error", "Client", "Entry", });
    // Index 2; the type name is used as it stands in the field name and must agree with the
    // message class that reads this table.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBToplogyData_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Five accessor names, positionally matched to this message's fields.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBToplogyData_fieldAccessorTable = new
        com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_com_calvevo_agent_io_protobuf_perf_PBToplogyData_descriptor,
          new String[] { "View", "Parent", "Count", "Err", "Perf", });
    // Index 3 in the descriptor's message list.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBComponentData_descriptor =
      getDescriptor().getMessageTypes().get(3);
    // Eleven names, one per field, kept in the same order as the fields are declared in the
    // descriptor.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBComponentData_fieldAccessorTable = new
        com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_com_calvevo_agent_io_protobuf_perf_PBComponentData_descriptor,
          new String[] { "Name", "Count", "Ex", "Perf", "Excl", "Bytes", "Slow", "AcQ", "AcE", "AcP", "Operation", });
    // Index 4 in the descriptor's message list.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBExceptionData_descriptor =
      getDescriptor().getMessageTypes().get(4);
    // Seven names in declared field order.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBExceptionData_fieldAccessorTable = new
        com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_com_calvevo_agent_io_protobuf_perf_PBExceptionData_descriptor,
          new String[] { "Name", "Type", "Inst", "Count", "Trace", "Message", "Operation", });
    // Index 5 in the descriptor's message list.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBErrorData_descriptor =
      getDescriptor().getMessageTypes().get(5);
    // Four names; "Trace" and "Message" occupy the third and fourth field positions.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBErrorData_fieldAccessorTable = new
        com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_com_calvevo_agent_io_protobuf_perf_PBErrorData_descriptor,
          new String[] { "Name", "Count", "Trace", "Message", });
    // Index 6 in the descriptor's message list.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBClientData_descriptor =
      getDescriptor().getMessageTypes().get(6);
    // Four names, matched by position to this message's fields, with "Cid" first.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBClientData_fieldAccessorTable = new
        com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_com_calvevo_agent_io_protobuf_perf_PBClientData_descriptor,
          new String[] { "Cid", "Count", "Err", "Perf", });
    // Index 7 in the descriptor's message list.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBEntryData_descriptor =
      getDescriptor().getMessageTypes().get(7);
    // Same shape as the previous table except that the first name is "Sid".
    internal_static_com_calvevo_agent_io_protobuf_perf_PBEntryData_fieldAccessorTable = new
        com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_com_calvevo_agent_io_protobuf_perf_PBEntryData_descriptor,
          new String[] { "Sid", "Count", "Err", "Perf", });
    // Index 8 in the descriptor's message list.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBOperationData_descriptor =
      getDescriptor().getMessageTypes().get(8);
    // Six names in declared field order, ending with "Trace".
    internal_static_com_calvevo_agent_io_protobuf_perf_PBOperationData_fieldAccessorTable = new
        com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_com_calvevo_agent_io_protobuf_perf_PBOperationData_descriptor,
          new String[] { "Name", "Count", "Ex", "Perf", "Bytes", "Trace", });
    // Index 9 is the last of the ten message types; get(10) would throw IndexOutOfBoundsException.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBTraceItemData_descriptor =
      getDescriptor().getMessageTypes().get(9);
    // Last table built; once this assignment completes, every static final field has been set and
    // class initialization finishes.
    internal_static_com_calvevo_agent_io_protobuf_perf_PBTraceItemData_fieldAccessorTable = new
        com.calvevo.agent.libs.com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
          internal_static_com_calvevo_agent_io_protobuf_perf_PBTraceItemData_descriptor,
          new String[] { "Time", "Tid", "Rid", "Perf", "Seq", "Ref", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
