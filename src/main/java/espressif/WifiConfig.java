/*
 * Defines the protocol-buffer messages for a WiFi configuration exchange: an envelope,
 * WiFiConfigPayload, plus six command and response messages that it can carry. The envelope holds
 * a message-type enum and a oneof payload holding at most one of those six messages. The messages
 * cover getting station status, setting ssid/passphrase/bssid/channel, and applying the
 * configuration. Each message keeps its fields in private mutable state that only its Builder
 * changes, calling copyOnWrite before a private setter. writeTo and getSerializedSize encode only
 * non-default fields, in field-number order, and cache the size. Parsing runs through each class's
 * dynamicMethod MERGE_FROM_STREAM branch, reached via a parser built lazily from an immutable
 * default instance. Nothing here keeps the envelope's msg enum consistent with its active payload
 * member; callers must set both.
 */
package espressif;

/**
 * Outer holder class whose private constructor prevents instances; it only groups the nested
 * message classes, their read-only interfaces, their builders and the WiFiConfigMsgType enum under
 * one name.
 */
public final class WifiConfig {
  private WifiConfig() {}
  /**
   * Has an empty body because none of the messages here declares extensions, so any registry
   * passed in, including an empty one, leaves parsing unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view shared by WiFiConfigPayload and its Builder, so code that only reads fields can
   * accept either without caring whether it holds a finished message or one still being built.
   */
  public interface WiFiConfigPayloadOrBuilder extends
      // @@protoc_insertion_point(interface_extends:WiFiConfigPayload)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.WiFiConfigMsgType msg = 1;</code>
     * @return The enum numeric value on the wire for msg.
     */
    int getMsgValue();
    /**
     * <code>.WiFiConfigMsgType msg = 1;</code>
     * @return The msg.
     */
    espressif.WifiConfig.WiFiConfigMsgType getMsg();

    /**
     * <code>.CmdGetStatus cmd_get_status = 10;</code>
     * @return The cmdGetStatus.
     */
    espressif.WifiConfig.CmdGetStatus getCmdGetStatus();

    /**
     * <code>.RespGetStatus resp_get_status = 11;</code>
     * @return The respGetStatus.
     */
    espressif.WifiConfig.RespGetStatus getRespGetStatus();

    /**
     * <code>.CmdSetConfig cmd_set_config = 12;</code>
     * @return The cmdSetConfig.
     */
    espressif.WifiConfig.CmdSetConfig getCmdSetConfig();

    /**
     * <code>.RespSetConfig resp_set_config = 13;</code>
     * @return The respSetConfig.
     */
    espressif.WifiConfig.RespSetConfig getRespSetConfig();

    /**
     * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
     * @return The cmdApplyConfig.
     */
    espressif.WifiConfig.CmdApplyConfig getCmdApplyConfig();

    /**
     * <code>.RespApplyConfig resp_apply_config = 15;</code>
     * @return The respApplyConfig.
     */
    espressif.WifiConfig.RespApplyConfig getRespApplyConfig();

    /**
     * Reports which payload member is active; only that member's getter returns a stored message,
     * and the other five return their type's default instance.
     */
    espressif.WifiConfig.WiFiConfigPayload.PayloadCase getPayloadCase();
  }
  /**
   * Protobuf type {@code WiFiConfigPayload}
   */
  public  static final class WiFiConfigPayload extends
      com.google.protobuf.GeneratedMessageLite<
          WiFiConfigPayload, WiFiConfigPayload.Builder> implements
      // @@protoc_insertion_point(message_implements:WiFiConfigPayload)
      WiFiConfigPayloadOrBuilder {
    /**
     * Private so that instances come only from the static default instance, from
     * NEW_MUTABLE_INSTANCE when a builder copies or a parser fills one, and from parsing. Fields
     * start at zero or null, which reads back as msg TypeCmdGetStatus with no payload.
     */
    private WiFiConfigPayload() {
    }
    /**
     * Field number of the active payload member (10 to 15), or 0 when none is set. Every getter
     * casts payload_ by this number, so it must always be changed together with payload_. A case
     * of 12 holding a CmdGetStatus object would fail with ClassCastException on the next
     * getCmdSetConfig call.
     */
    private int payloadCase_ = 0;
    /**
     * The single object shared by all six payload members; it holds the message of whichever
     * member payloadCase_ names, and is null when the case is 0.
     */
    private java.lang.Object payload_;
    /**
     * Maps each payload field number to a name, so callers can switch on the active member instead
     * of comparing raw numbers.
     */
    public enum PayloadCase
        implements com.google.protobuf.Internal.EnumLite {
      CMD_GET_STATUS(10),
      RESP_GET_STATUS(11),
      CMD_SET_CONFIG(12),
      RESP_SET_CONFIG(13),
      CMD_APPLY_CONFIG(14),
      RESP_APPLY_CONFIG(15),
      /**
       * Reported when payloadCase_ is 0, which is the state of a fresh instance and the state
       * after any clear call that hit the active member.
       */
      PAYLOAD_NOT_SET(0);
      private final int value;
      private PayloadCase(int value) {
        this.value = value;
      }
      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static PayloadCase valueOf(int value) {
        // Kept only as a deprecated alias; it gives exactly what forNumber gives, including null
        // for numbers it does not know.
        return forNumber(value);
      }

      /**
       * Translates a stored case number into its constant. Numbers outside 0 and 10 to 15 give
       * null, so for example 16 gives null. None of the setters in this class stores such a
       * number, so getPayloadCase does not see null from them.
       */
      public static PayloadCase forNumber(int value) {
        switch (value) {
          case 10: return CMD_GET_STATUS;
          case 11: return RESP_GET_STATUS;
          case 12: return CMD_SET_CONFIG;
          case 13: return RESP_SET_CONFIG;
          case 14: return CMD_APPLY_CONFIG;
          case 15: return RESP_APPLY_CONFIG;
          case 0: return PAYLOAD_NOT_SET;
          default: return null;
        }
      }
      public int getNumber() {
        return this.value;
      }
    };

    /**
     * Builds the answer fresh from payloadCase_ on each call; no enum value is cached, so it
     * always reflects the latest setter or clear.
     */
    public PayloadCase
    getPayloadCase() {
      return PayloadCase.forNumber(
          payloadCase_);
    }

    /**
     * Resets the case and drops the object together, so no stale message stays reachable after the
     * case says nothing is set.
     */
    private void clearPayload() {
      payloadCase_ = 0;
      payload_ = null;
    }

    public static final int MSG_FIELD_NUMBER = 1;
    /**
     * Holds the raw wire number rather than the enum constant. A number the enum does not know,
     * such as 9 read from a peer, therefore survives a parse and re-serialize unchanged.
     */
    private int msg_;
    /**
     * <code>.WiFiConfigMsgType msg = 1;</code>
     * @return The enum numeric value on the wire for msg.
     */
    @java.lang.Override
    public int getMsgValue() {
      // Returns the raw number even when getMsg would report UNRECOGNIZED, which lets callers log
      // or forward values this enum lacks.
      return msg_;
    }
    /**
     * <code>.WiFiConfigMsgType msg = 1;</code>
     * @return The msg.
     */
    @java.lang.Override
    public espressif.WifiConfig.WiFiConfigMsgType getMsg() {
      // Maps the raw number through forNumber and turns its null into UNRECOGNIZED. For example,
      // msg_ of 2 gives TypeCmdSetConfig, while msg_ of 9 gives UNRECOGNIZED even though
      // getMsgValue still returns 9.
      @SuppressWarnings("deprecation")
      espressif.WifiConfig.WiFiConfigMsgType result = espressif.WifiConfig.WiFiConfigMsgType.forNumber(msg_);
      return result == null ? espressif.WifiConfig.WiFiConfigMsgType.UNRECOGNIZED : result;
    }
    /**
     * <code>.WiFiConfigMsgType msg = 1;</code>
     * @param value The enum numeric value on the wire for msg to set.
     */
    private void setMsgValue(int value) {
      // Stores any int without checking it against the enum, so the Builder's setMsgValue is the
      // way to send a number this enum does not list.
      msg_ = value;
    }
    /**
     * <code>.WiFiConfigMsgType msg = 1;</code>
     * @param value The msg to set.
     */
    private void setMsg(espressif.WifiConfig.WiFiConfigMsgType value) {
      // Calling getClass on the argument makes a null enum fail at once with NullPointerException,
      // before msg_ is touched.
      value.getClass();
      msg_ = value.getNumber();
    }
    /**
     * <code>.WiFiConfigMsgType msg = 1;</code>
     */
    private void clearMsg() {

      // Zero is the number of TypeCmdGetStatus, so after clearing, getMsg reports TypeCmdGetStatus
      // and writeTo leaves field 1 out entirely.
      msg_ = 0;
    }

    /**
     * Exported so callers can match wire tags or reflective data against the payload member
     * numbers without hard-coding 10.
     */
    public static final int CMD_GET_STATUS_FIELD_NUMBER = 10;
    /**
     * <code>.CmdGetStatus cmd_get_status = 10;</code>
     * @return The cmdGetStatus.
     */
    @java.lang.Override
    public espressif.WifiConfig.CmdGetStatus getCmdGetStatus() {
      // Returns the stored message only when member 10 is active; the check must come before the
      // cast because payload_ may hold another member's type.
      if (payloadCase_ == 10) {
         return (espressif.WifiConfig.CmdGetStatus) payload_;
      }
      // CmdGetStatus has no fields, so this default looks exactly like a stored one;
      // getPayloadCase is the only way to tell whether the command was actually set.
      return espressif.WifiConfig.CmdGetStatus.getDefaultInstance();
    }
    /**
     * <code>.CmdGetStatus cmd_get_status = 10;</code>
     */
    private void setCmdGetStatus(espressif.WifiConfig.CmdGetStatus value) {
      // Rejects null with NullPointerException before the stored object changes, so a failed call
      // leaves the previous payload in place.
      value.getClass();
      // Overwrites whatever member was active. If payloadCase_ was 12, the CmdSetConfig is
      // dropped, because the oneof keeps one member at a time.
      payload_ = value;
      payloadCase_ = 10;
    }
    /**
     * <code>.CmdGetStatus cmd_get_status = 10;</code>
     */
    private void setCmdGetStatus(
        espressif.WifiConfig.CmdGetStatus.Builder builderForValue) {
      // Builds the message from the builder before storing it; there is no separate null check, so
      // a null builder fails with NullPointerException on the build call.
      payload_ = builderForValue.build();
      payloadCase_ = 10;
    }
    /**
     * <code>.CmdGetStatus cmd_get_status = 10;</code>
     */
    private void mergeCmdGetStatus(espressif.WifiConfig.CmdGetStatus value) {
      // Merges field by field only when member 10 is already active and holds something other than
      // the shared default instance. Otherwise the argument simply becomes the payload. For
      // example, with case 12 active, this call switches the payload to member 10 and discards the
      // CmdSetConfig.
      if (payloadCase_ == 10 &&
          payload_ != espressif.WifiConfig.CmdGetStatus.getDefaultInstance()) {
        // Copies the current message into a new builder and merges into that copy, so the stored
        // message object itself is never edited in place.
        payload_ = espressif.WifiConfig.CmdGetStatus.newBuilder((espressif.WifiConfig.CmdGetStatus) payload_)
            .mergeFrom(value).buildPartial();
      } else {
        payload_ = value;
      }
      // Set after payload_ in both branches, so on return the case always names the member just
      // written.
      payloadCase_ = 10;
    }
    /**
     * <code>.CmdGetStatus cmd_get_status = 10;</code>
     */
    private void clearCmdGetStatus() {
      // Acts only when member 10 is the active one. With case 13 active, calling this leaves the
      // RespSetConfig untouched rather than wiping an unrelated member.
      if (payloadCase_ == 10) {
        payloadCase_ = 0;
        payload_ = null;
      }
    }

    /**
     * Number of the resp_get_status member; the stream parser recognises it through tag 90, which
     * is 11 shifted left by 3 plus length-delimited wire type 2.
     */
    public static final int RESP_GET_STATUS_FIELD_NUMBER = 11;
    /**
     * <code>.RespGetStatus resp_get_status = 11;</code>
     * @return The respGetStatus.
     */
    @java.lang.Override
    public espressif.WifiConfig.RespGetStatus getRespGetStatus() {
      // Casts only after confirming member 11, so reading this while another member is active
      // yields the empty RespGetStatus rather than a ClassCastException.
      if (payloadCase_ == 11) {
         return (espressif.WifiConfig.RespGetStatus) payload_;
      }
      // The returned default has every field at its default and no state member, so callers
      // wanting to know if a status arrived should check getPayloadCase for RESP_GET_STATUS.
      return espressif.WifiConfig.RespGetStatus.getDefaultInstance();
    }
    /**
     * <code>.RespGetStatus resp_get_status = 11;</code>
     */
    private void setRespGetStatus(espressif.WifiConfig.RespGetStatus value) {
      // The getClass call throws NullPointerException for null, keeping the case and payload
      // unchanged on failure.
      value.getClass();
      // Replaces any other active member; a payload that held a CmdApplyConfig under case 14 now
      // holds this response under case 11.
      payload_ = value;
      payloadCase_ = 11;
    }
    /**
     * <code>.RespGetStatus resp_get_status = 11;</code>
     */
    private void setRespGetStatus(
        espressif.WifiConfig.RespGetStatus.Builder builderForValue) {
      // Stores the builder's built message; a null builder throws NullPointerException from the
      // build call before any field is written.
      payload_ = builderForValue.build();
      payloadCase_ = 11;
    }
    /**
     * <code>.RespGetStatus resp_get_status = 11;</code>
     */
    private void mergeRespGetStatus(espressif.WifiConfig.RespGetStatus value) {
      // Combines with an existing response only if member 11 already holds a non-default message;
      // a first merge, or a merge after another member, just stores the argument.
      if (payloadCase_ == 11 &&
          payload_ != espressif.WifiConfig.RespGetStatus.getDefaultInstance()) {
        // Merging goes through a builder copy of the stored response, so a RespGetStatus handed
        // out earlier by getRespGetStatus is not altered.
        payload_ = espressif.WifiConfig.RespGetStatus.newBuilder((espressif.WifiConfig.RespGetStatus) payload_)
            .mergeFrom(value).buildPartial();
      } else {
        payload_ = value;
      }
      payloadCase_ = 11;
    }
    /**
     * <code>.RespGetStatus resp_get_status = 11;</code>
     */
    private void clearRespGetStatus() {
      // Clears only when member 11 is active, so the call is harmless when a command member is set
      // instead.
      if (payloadCase_ == 11) {
        payloadCase_ = 0;
        payload_ = null;
      }
    }

    /**
     * Number of the cmd_set_config member, which holds the connection parameters; on the wire its
     * tag is 98, which is 12 shifted left by 3 plus wire type 2.
     */
    public static final int CMD_SET_CONFIG_FIELD_NUMBER = 12;
    /**
     * <code>.CmdSetConfig cmd_set_config = 12;</code>
     * @return The cmdSetConfig.
     */
    @java.lang.Override
    public espressif.WifiConfig.CmdSetConfig getCmdSetConfig() {
      // Returns the stored CmdSetConfig only under case 12. Callers reading ssid or passphrase
      // from any other state get empty ByteStrings from the default instance rather than an error.
      if (payloadCase_ == 12) {
         return (espressif.WifiConfig.CmdSetConfig) payload_;
      }
      // The default has empty ssid, passphrase and bssid and channel 0, which a caller could
      // mistake for real settings; checking getPayloadCase avoids that.
      return espressif.WifiConfig.CmdSetConfig.getDefaultInstance();
    }
    /**
     * <code>.CmdSetConfig cmd_set_config = 12;</code>
     */
    private void setCmdSetConfig(espressif.WifiConfig.CmdSetConfig value) {
      // Null is refused with NullPointerException here, so the payload can only ever hold a real
      // CmdSetConfig under case 12.
      value.getClass();
      // Takes the argument itself as the payload; because messages are not edited after building,
      // later changes through a builder produce new objects rather than touching this one.
      payload_ = value;
      payloadCase_ = 12;
    }
    /**
     * <code>.CmdSetConfig cmd_set_config = 12;</code>
     */
    private void setCmdSetConfig(
        espressif.WifiConfig.CmdSetConfig.Builder builderForValue) {
      // Builds first and stores the result; the builder passed in is not kept, so later changes to
      // it are not reflected in this payload.
      payload_ = builderForValue.build();
      payloadCase_ = 12;
    }
    /**
     * <code>.CmdSetConfig cmd_set_config = 12;</code>
     */
    private void mergeCmdSetConfig(espressif.WifiConfig.CmdSetConfig value) {
      // With member 12 already holding non-default settings, the argument's non-default fields
      // overwrite the stored ones field by field. For example, an existing ssid plus an incoming
      // message carrying only channel 6 keeps the ssid and sets channel 6.
      if (payloadCase_ == 12 &&
          payload_ != espressif.WifiConfig.CmdSetConfig.getDefaultInstance()) {
        // buildPartial on the copy yields the merged message; the previously stored CmdSetConfig
        // object stays as it was.
        payload_ = espressif.WifiConfig.CmdSetConfig.newBuilder((espressif.WifiConfig.CmdSetConfig) payload_)
            .mergeFrom(value).buildPartial();
      } else {
        payload_ = value;
      }
      payloadCase_ = 12;
    }
    /**
     * <code>.CmdSetConfig cmd_set_config = 12;</code>
     */
    private void clearCmdSetConfig() {
      // Leaves the payload alone unless member 12 is active, so clearing a set-config that was
      // never set cannot erase a response.
      if (payloadCase_ == 12) {
        payloadCase_ = 0;
        payload_ = null;
      }
    }

    /**
     * Number of the resp_set_config member; the parser matches it as tag 106, which is 13 shifted
     * left by 3 plus wire type 2.
     */
    public static final int RESP_SET_CONFIG_FIELD_NUMBER = 13;
    /**
     * <code>.RespSetConfig resp_set_config = 13;</code>
     * @return The respSetConfig.
     */
    @java.lang.Override
    public espressif.WifiConfig.RespSetConfig getRespSetConfig() {
      // Yields the stored response only for case 13, casting after the check so no other member's
      // object is ever cast to RespSetConfig.
      if (payloadCase_ == 13) {
         return (espressif.WifiConfig.RespSetConfig) payload_;
      }
      // The default instance's status is the raw value 0. A caller that gets this default cannot
      // tell that no response was set without asking getPayloadCase.
      return espressif.WifiConfig.RespSetConfig.getDefaultInstance();
    }
    /**
     * <code>.RespSetConfig resp_set_config = 13;</code>
     */
    private void setRespSetConfig(espressif.WifiConfig.RespSetConfig value) {
      // Fails with NullPointerException on null before any assignment, so the payload keeps its
      // previous member.
      value.getClass();
      // Whatever member was active is discarded; the oneof allows only this response to be carried
      // afterwards.
      payload_ = value;
      payloadCase_ = 13;
    }
    /**
     * <code>.RespSetConfig resp_set_config = 13;</code>
     */
    private void setRespSetConfig(
        espressif.WifiConfig.RespSetConfig.Builder builderForValue) {
      // Calls build on the provided builder and stores that message under case 13.
      payload_ = builderForValue.build();
      payloadCase_ = 13;
    }
    /**
     * <code>.RespSetConfig resp_set_config = 13;</code>
     */
    private void mergeRespSetConfig(espressif.WifiConfig.RespSetConfig value) {
      // Merges into a stored response only when member 13 is active and not the shared default;
      // otherwise the argument replaces the payload outright.
      if (payloadCase_ == 13 &&
          payload_ != espressif.WifiConfig.RespSetConfig.getDefaultInstance()) {
        // A builder copy receives the merge, so the earlier RespSetConfig object, possibly held by
        // callers, stays unchanged.
        payload_ = espressif.WifiConfig.RespSetConfig.newBuilder((espressif.WifiConfig.RespSetConfig) payload_)
            .mergeFrom(value).buildPartial();
      } else {
        payload_ = value;
      }
      payloadCase_ = 13;
    }
    /**
     * <code>.RespSetConfig resp_set_config = 13;</code>
     */
    private void clearRespSetConfig() {
      // Resets to no payload only when member 13 is current; other members are left as they are.
      if (payloadCase_ == 13) {
        payloadCase_ = 0;
        payload_ = null;
      }
    }

    /**
     * Number of the cmd_apply_config member; it appears on the wire as tag 114, which is 14
     * shifted left by 3 plus wire type 2.
     */
    public static final int CMD_APPLY_CONFIG_FIELD_NUMBER = 14;
    /**
     * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
     * @return The cmdApplyConfig.
     */
    @java.lang.Override
    public espressif.WifiConfig.CmdApplyConfig getCmdApplyConfig() {
      // Under case 14 the stored command is returned; the cast is guarded by the case check like
      // the other members.
      if (payloadCase_ == 14) {
         return (espressif.WifiConfig.CmdApplyConfig) payload_;
      }
      // CmdApplyConfig carries no fields, so stored and default look identical and only
      // getPayloadCase reveals whether the command is present.
      return espressif.WifiConfig.CmdApplyConfig.getDefaultInstance();
    }
    /**
     * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
     */
    private void setCmdApplyConfig(espressif.WifiConfig.CmdApplyConfig value) {
      // Rejects null with NullPointerException before overwriting the payload.
      value.getClass();
      // Switches the oneof to member 14, dropping any previously active member's message.
      payload_ = value;
      payloadCase_ = 14;
    }
    /**
     * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
     */
    private void setCmdApplyConfig(
        espressif.WifiConfig.CmdApplyConfig.Builder builderForValue) {
      // The built message is stored; the builder reference itself is not retained.
      payload_ = builderForValue.build();
      payloadCase_ = 14;
    }
    /**
     * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
     */
    private void mergeCmdApplyConfig(espressif.WifiConfig.CmdApplyConfig value) {
      // Because CmdApplyConfig has no fields, a merge leaves an equivalent empty message either
      // way; the branch still records member 14 as active.
      if (payloadCase_ == 14 &&
          payload_ != espressif.WifiConfig.CmdApplyConfig.getDefaultInstance()) {
        // Merging through a copied builder means the stored object is replaced, not modified.
        payload_ = espressif.WifiConfig.CmdApplyConfig.newBuilder((espressif.WifiConfig.CmdApplyConfig) payload_)
            .mergeFrom(value).buildPartial();
      } else {
        payload_ = value;
      }
      payloadCase_ = 14;
    }
    /**
     * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
     */
    private void clearCmdApplyConfig() {
      // Only affects member 14; with another member active the call changes nothing.
      if (payloadCase_ == 14) {
        payloadCase_ = 0;
        payload_ = null;
      }
    }

    /**
     * Number of the resp_apply_config member; its wire tag is 122, which is 15 shifted left by 3
     * plus wire type 2.
     */
    public static final int RESP_APPLY_CONFIG_FIELD_NUMBER = 15;
    /**
     * <code>.RespApplyConfig resp_apply_config = 15;</code>
     * @return The respApplyConfig.
     */
    @java.lang.Override
    public espressif.WifiConfig.RespApplyConfig getRespApplyConfig() {
      // Casts payload_ only under case 15; otherwise the default response is returned.
      if (payloadCase_ == 15) {
         return (espressif.WifiConfig.RespApplyConfig) payload_;
      }
      // A default response has raw status 0, so a caller must check getPayloadCase before treating
      // this as a real reply.
      return espressif.WifiConfig.RespApplyConfig.getDefaultInstance();
    }
    /**
     * <code>.RespApplyConfig resp_apply_config = 15;</code>
     */
    private void setRespApplyConfig(espressif.WifiConfig.RespApplyConfig value) {
      // The getClass call throws NullPointerException for a null response, before the payload is
      // replaced.
      value.getClass();
      // Makes member 15 active and discards any earlier member.
      payload_ = value;
      payloadCase_ = 15;
    }
    /**
     * <code>.RespApplyConfig resp_apply_config = 15;</code>
     */
    private void setRespApplyConfig(
        espressif.WifiConfig.RespApplyConfig.Builder builderForValue) {
      // Stores the message produced by build; a null builder throws NullPointerException there.
      payload_ = builderForValue.build();
      payloadCase_ = 15;
    }
    /**
     * <code>.RespApplyConfig resp_apply_config = 15;</code>
     */
    private void mergeRespApplyConfig(espressif.WifiConfig.RespApplyConfig value) {
      // Field-level merge happens only onto a non-default stored response under case 15; otherwise
      // the argument is stored directly.
      if (payloadCase_ == 15 &&
          payload_ != espressif.WifiConfig.RespApplyConfig.getDefaultInstance()) {
        // The merged result is a new message built from a copy, so prior references to the old
        // response still see old values.
        payload_ = espressif.WifiConfig.RespApplyConfig.newBuilder((espressif.WifiConfig.RespApplyConfig) payload_)
            .mergeFrom(value).buildPartial();
      } else {
        payload_ = value;
      }
      payloadCase_ = 15;
    }
    /**
     * <code>.RespApplyConfig resp_apply_config = 15;</code>
     */
    private void clearRespApplyConfig() {
      // Resets only when member 15 is active.
      if (payloadCase_ == 15) {
        payloadCase_ = 0;
        payload_ = null;
      }
    }

    /**
     * Writes fields in ascending field-number order: msg first, then the one active payload
     * member. Since payloadCase_ holds a single number, at most one of the six payload branches
     * fires. An envelope with msg TypeCmdGetStatus and no payload therefore writes zero bytes.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // TypeCmdGetStatus has number 0, so the default message type is never written; a reader that
      // finds no field 1 gets 0 back, which maps to the same constant.
      if (msg_ != espressif.WifiConfig.WiFiConfigMsgType.TypeCmdGetStatus.getNumber()) {
        output.writeEnum(1, msg_);
      }
      // Oneof members are written whenever active, even if the member message is empty, so an
      // empty CmdGetStatus still produces tag 82 with length 0 and the receiver learns which
      // member was chosen.
      if (payloadCase_ == 10) {
        output.writeMessage(10, (espressif.WifiConfig.CmdGetStatus) payload_);
      }
      if (payloadCase_ == 11) {
        output.writeMessage(11, (espressif.WifiConfig.RespGetStatus) payload_);
      }
      if (payloadCase_ == 12) {
        output.writeMessage(12, (espressif.WifiConfig.CmdSetConfig) payload_);
      }
      if (payloadCase_ == 13) {
        output.writeMessage(13, (espressif.WifiConfig.RespSetConfig) payload_);
      }
      if (payloadCase_ == 14) {
        output.writeMessage(14, (espressif.WifiConfig.CmdApplyConfig) payload_);
      }
      if (payloadCase_ == 15) {
        output.writeMessage(15, (espressif.WifiConfig.RespApplyConfig) payload_);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // memoizedSerializedSize is -1 until the first computation; after that the cached number is
      // returned without walking the fields again.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // These conditions must match writeTo exactly. A parent that writes this message uses this
      // size as the length prefix, and any mismatch would give a prefix that disagrees with the
      // bytes actually written.
      if (msg_ != espressif.WifiConfig.WiFiConfigMsgType.TypeCmdGetStatus.getNumber()) {
        // An enum costs its tag plus a varint; msg_ of 3 takes 1 tag byte plus 1 value byte,
        // giving 2.
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, msg_);
      }
      if (payloadCase_ == 10) {
        // A nested message costs its tag, a varint length and its own size. An empty CmdGetStatus
        // under field 10 therefore adds 1 + 1 + 0 = 2 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(10, (espressif.WifiConfig.CmdGetStatus) payload_);
      }
      if (payloadCase_ == 11) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(11, (espressif.WifiConfig.RespGetStatus) payload_);
      }
      if (payloadCase_ == 12) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(12, (espressif.WifiConfig.CmdSetConfig) payload_);
      }
      if (payloadCase_ == 13) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(13, (espressif.WifiConfig.RespSetConfig) payload_);
      }
      if (payloadCase_ == 14) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(14, (espressif.WifiConfig.CmdApplyConfig) payload_);
      }
      if (payloadCase_ == 15) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(15, (espressif.WifiConfig.RespApplyConfig) payload_);
      }
      // Cached on the instance; no setter in this class resets the cache, so the number assumes
      // the fields stay as they were when it was computed.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parse overload hands DEFAULT_INSTANCE to the library as the prototype. The library
     * creates a fresh instance and fills it through dynamicMethod's MERGE_FROM_STREAM branch,
     * throwing InvalidProtocolBufferException on malformed input.
     */
    public static espressif.WifiConfig.WiFiConfigPayload parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Accepts an extension registry for API symmetry; since no message here declares extensions,
     * the result equals the registry-free overload.
     */
    public static espressif.WifiConfig.WiFiConfigPayload parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Byte-array form; the whole array must be one encoded envelope, because bytes after the
     * message would be read as further fields.
     */
    public static espressif.WifiConfig.WiFiConfigPayload parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static espressif.WifiConfig.WiFiConfigPayload parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as a single message, so a stream carrying several messages back
     * to back needs parseDelimitedFrom instead.
     */
    public static espressif.WifiConfig.WiFiConfigPayload parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Stream form with a registry, which has no effect on these extension-free messages.
     */
    public static espressif.WifiConfig.WiFiConfigPayload parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, which lets several envelopes
     * share one stream. For example, a prefix of 2 followed by 2 bytes yields one envelope.
     */
    public static espressif.WifiConfig.WiFiConfigPayload parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    /**
     * Length-prefixed read with a registry; the prefix rule is the same as in the registry-free
     * overload.
     */
    public static espressif.WifiConfig.WiFiConfigPayload parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Consumes fields from the coded stream until it runs out or meets tag 0, merging them into a
     * new envelope.
     */
    public static espressif.WifiConfig.WiFiConfigPayload parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Coded-stream form that also takes a registry; only the stream contents affect the result.
     */
    public static espressif.WifiConfig.WiFiConfigPayload parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the default instance, so a new builder begins with msg TypeCmdGetStatus and no
     * payload.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's fields into a fresh builder through mergeFrom, which applies the
     * merge visitor in dynamicMethod's VISIT branch; the prototype itself is not modified.
     */
    public static Builder newBuilder(espressif.WifiConfig.WiFiConfigPayload prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code WiFiConfigPayload}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          espressif.WifiConfig.WiFiConfigPayload, Builder> implements
        // @@protoc_insertion_point(builder_implements:WiFiConfigPayload)
        espressif.WifiConfig.WiFiConfigPayloadOrBuilder {
      // Construct using espressif.WifiConfig.WiFiConfigPayload.newBuilder()
      private Builder() {
        // The builder keeps a working message in the library's instance field, starting from
        // DEFAULT_INSTANCE; each mutating method calls copyOnWrite first so the immutable default
        // is never changed.
        super(DEFAULT_INSTANCE);
      }

      @java.lang.Override
      public PayloadCase
          getPayloadCase() {
        // Reads go straight to the working instance without copying, so they are cheap and reflect
        // every change made so far.
        return instance.getPayloadCase();
      }

      public Builder clearPayload() {
        // copyOnWrite ensures the builder owns a private copy before clearing, so a message
        // already returned by build keeps its payload.
        copyOnWrite();
        ((WiFiConfigPayload) instance).clearPayload();
        return this;
      }


      /**
       * <code>.WiFiConfigMsgType msg = 1;</code>
       * @return The enum numeric value on the wire for msg.
       */
      @java.lang.Override
      public int getMsgValue() {
        // Returns the raw number held by the working instance, including numbers the enum lacks.
        return instance.getMsgValue();
      }
      /**
       * <code>.WiFiConfigMsgType msg = 1;</code>
       * @param value The enum numeric value on the wire for msg to set.
       * @return This builder for chaining.
       */
      public Builder setMsgValue(int value) {
        // Copies if needed, then stores any int unchecked; this is the route for message types
        // newer than this enum.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setMsgValue(value);
        return this;
      }
      /**
       * <code>.WiFiConfigMsgType msg = 1;</code>
       * @return The msg.
       */
      @java.lang.Override
      public espressif.WifiConfig.WiFiConfigMsgType getMsg() {
        // Unknown raw numbers surface here as UNRECOGNIZED, as in the message getter.
        return instance.getMsg();
      }
      /**
       * <code>.WiFiConfigMsgType msg = 1;</code>
       * @param value The msg to set.
       * @return This builder for chaining.
       */
      public Builder setMsg(espressif.WifiConfig.WiFiConfigMsgType value) {
        // A null argument throws NullPointerException from the message's private setter, after
        // copyOnWrite has run but before msg changes.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setMsg(value);
        return this;
      }
      /**
       * <code>.WiFiConfigMsgType msg = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearMsg() {
        // Sets the raw value back to 0, which writeTo omits.
        copyOnWrite();
        ((WiFiConfigPayload) instance).clearMsg();
        return this;
      }

      /**
       * <code>.CmdGetStatus cmd_get_status = 10;</code>
       * @return The cmdGetStatus.
       */
      @java.lang.Override
      public espressif.WifiConfig.CmdGetStatus getCmdGetStatus() {
        // Returns the working instance's command under case 10, or the default instance when
        // another member or none is set.
        return instance.getCmdGetStatus();
      }
      /**
       * <code>.CmdGetStatus cmd_get_status = 10;</code>
       */
      public Builder setCmdGetStatus(espressif.WifiConfig.CmdGetStatus value) {
        // Replaces any active payload member in the working copy; the msg field is left as is, so
        // callers set it separately to match.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setCmdGetStatus(value);
        return this;
        }
      /**
       * <code>.CmdGetStatus cmd_get_status = 10;</code>
       */
      public Builder setCmdGetStatus(
          espressif.WifiConfig.CmdGetStatus.Builder builderForValue) {
        // Builds the given builder's message and stores it as member 10 of the working copy.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setCmdGetStatus(builderForValue);
        return this;
      }
      /**
       * <code>.CmdGetStatus cmd_get_status = 10;</code>
       */
      public Builder mergeCmdGetStatus(espressif.WifiConfig.CmdGetStatus value) {
        // Merges into an existing member-10 command or stores the argument; see the message's
        // merge method for the case rules.
        copyOnWrite();
        ((WiFiConfigPayload) instance).mergeCmdGetStatus(value);
        return this;
      }
      /**
       * <code>.CmdGetStatus cmd_get_status = 10;</code>
       */
      public Builder clearCmdGetStatus() {
        // No effect unless member 10 is active in the working copy.
        copyOnWrite();
        ((WiFiConfigPayload) instance).clearCmdGetStatus();
        return this;
      }

      /**
       * <code>.RespGetStatus resp_get_status = 11;</code>
       * @return The respGetStatus.
       */
      @java.lang.Override
      public espressif.WifiConfig.RespGetStatus getRespGetStatus() {
        // Delegates to the working instance, so the answer depends on its current payload case.
        return instance.getRespGetStatus();
      }
      /**
       * <code>.RespGetStatus resp_get_status = 11;</code>
       */
      public Builder setRespGetStatus(espressif.WifiConfig.RespGetStatus value) {
        // Makes resp_get_status the active member of the working copy; msg is not updated to
        // match.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setRespGetStatus(value);
        return this;
        }
      /**
       * <code>.RespGetStatus resp_get_status = 11;</code>
       */
      public Builder setRespGetStatus(
          espressif.WifiConfig.RespGetStatus.Builder builderForValue) {
        // Stores the built response; the given builder is not retained by this one.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setRespGetStatus(builderForValue);
        return this;
      }
      /**
       * <code>.RespGetStatus resp_get_status = 11;</code>
       */
      public Builder mergeRespGetStatus(espressif.WifiConfig.RespGetStatus value) {
        // With member 11 already set, fields from the argument are merged over the stored
        // response; otherwise the argument replaces the payload.
        copyOnWrite();
        ((WiFiConfigPayload) instance).mergeRespGetStatus(value);
        return this;
      }
      /**
       * <code>.RespGetStatus resp_get_status = 11;</code>
       */
      public Builder clearRespGetStatus() {
        // Clears only a member-11 payload; other members survive.
        copyOnWrite();
        ((WiFiConfigPayload) instance).clearRespGetStatus();
        return this;
      }

      /**
       * <code>.CmdSetConfig cmd_set_config = 12;</code>
       * @return The cmdSetConfig.
       */
      @java.lang.Override
      public espressif.WifiConfig.CmdSetConfig getCmdSetConfig() {
        // Read path for the connection parameters; yields empty values unless member 12 is active.
        return instance.getCmdSetConfig();
      }
      /**
       * <code>.CmdSetConfig cmd_set_config = 12;</code>
       */
      public Builder setCmdSetConfig(espressif.WifiConfig.CmdSetConfig value) {
        // Sets the command carrying ssid, passphrase, bssid and channel, replacing any other
        // payload member.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setCmdSetConfig(value);
        return this;
        }
      /**
       * <code>.CmdSetConfig cmd_set_config = 12;</code>
       */
      public Builder setCmdSetConfig(
          espressif.WifiConfig.CmdSetConfig.Builder builderForValue) {
        // Builds from the supplied builder and stores the result under case 12.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setCmdSetConfig(builderForValue);
        return this;
      }
      /**
       * <code>.CmdSetConfig cmd_set_config = 12;</code>
       */
      public Builder mergeCmdSetConfig(espressif.WifiConfig.CmdSetConfig value) {
        // Lets callers add fields to an existing set-config command, for example adding bssid to
        // one that already has ssid and passphrase.
        copyOnWrite();
        ((WiFiConfigPayload) instance).mergeCmdSetConfig(value);
        return this;
      }
      /**
       * <code>.CmdSetConfig cmd_set_config = 12;</code>
       */
      public Builder clearCmdSetConfig() {
        // Removes the set-config command only if it is the active member.
        copyOnWrite();
        ((WiFiConfigPayload) instance).clearCmdSetConfig();
        return this;
      }

      /**
       * <code>.RespSetConfig resp_set_config = 13;</code>
       * @return The respSetConfig.
       */
      @java.lang.Override
      public espressif.WifiConfig.RespSetConfig getRespSetConfig() {
        // Returns the stored set-config response or its default, depending on the active member.
        return instance.getRespSetConfig();
      }
      /**
       * <code>.RespSetConfig resp_set_config = 13;</code>
       */
      public Builder setRespSetConfig(espressif.WifiConfig.RespSetConfig value) {
        // Replaces the active member with this response; the working copy's msg stays as it was.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setRespSetConfig(value);
        return this;
        }
      /**
       * <code>.RespSetConfig resp_set_config = 13;</code>
       */
      public Builder setRespSetConfig(
          espressif.WifiConfig.RespSetConfig.Builder builderForValue) {
        // Stores the built response under case 13.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setRespSetConfig(builderForValue);
        return this;
      }
      /**
       * <code>.RespSetConfig resp_set_config = 13;</code>
       */
      public Builder mergeRespSetConfig(espressif.WifiConfig.RespSetConfig value) {
        // Merges into an existing member-13 response, or stores the argument when none is active.
        copyOnWrite();
        ((WiFiConfigPayload) instance).mergeRespSetConfig(value);
        return this;
      }
      /**
       * <code>.RespSetConfig resp_set_config = 13;</code>
       */
      public Builder clearRespSetConfig() {
        // No-op unless member 13 is active.
        copyOnWrite();
        ((WiFiConfigPayload) instance).clearRespSetConfig();
        return this;
      }

      /**
       * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
       * @return The cmdApplyConfig.
       */
      @java.lang.Override
      public espressif.WifiConfig.CmdApplyConfig getCmdApplyConfig() {
        // Returns the apply command or its empty default; both look alike, so use getPayloadCase
        // to tell them apart.
        return instance.getCmdApplyConfig();
      }
      /**
       * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
       */
      public Builder setCmdApplyConfig(espressif.WifiConfig.CmdApplyConfig value) {
        // Selects member 14; any earlier payload member in the working copy is dropped.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setCmdApplyConfig(value);
        return this;
        }
      /**
       * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
       */
      public Builder setCmdApplyConfig(
          espressif.WifiConfig.CmdApplyConfig.Builder builderForValue) {
        // Stores the message built from the supplied builder under case 14.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setCmdApplyConfig(builderForValue);
        return this;
      }
      /**
       * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
       */
      public Builder mergeCmdApplyConfig(espressif.WifiConfig.CmdApplyConfig value) {
        // Selects member 14, merging with an existing one if present.
        copyOnWrite();
        ((WiFiConfigPayload) instance).mergeCmdApplyConfig(value);
        return this;
      }
      /**
       * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
       */
      public Builder clearCmdApplyConfig() {
        // Leaves other members untouched; clears only member 14.
        copyOnWrite();
        ((WiFiConfigPayload) instance).clearCmdApplyConfig();
        return this;
      }

      /**
       * <code>.RespApplyConfig resp_apply_config = 15;</code>
       * @return The respApplyConfig.
       */
      @java.lang.Override
      public espressif.WifiConfig.RespApplyConfig getRespApplyConfig() {
        // Returns the apply response when member 15 is set, otherwise the default response.
        return instance.getRespApplyConfig();
      }
      /**
       * <code>.RespApplyConfig resp_apply_config = 15;</code>
       */
      public Builder setRespApplyConfig(espressif.WifiConfig.RespApplyConfig value) {
        // Makes the apply response the active member, replacing any other.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setRespApplyConfig(value);
        return this;
        }
      /**
       * <code>.RespApplyConfig resp_apply_config = 15;</code>
       */
      public Builder setRespApplyConfig(
          espressif.WifiConfig.RespApplyConfig.Builder builderForValue) {
        // Stores the built apply response under case 15.
        copyOnWrite();
        ((WiFiConfigPayload) instance).setRespApplyConfig(builderForValue);
        return this;
      }
      /**
       * <code>.RespApplyConfig resp_apply_config = 15;</code>
       */
      public Builder mergeRespApplyConfig(espressif.WifiConfig.RespApplyConfig value) {
        // Merges into an existing apply response or stores the argument.
        copyOnWrite();
        ((WiFiConfigPayload) instance).mergeRespApplyConfig(value);
        return this;
      }
      /**
       * <code>.RespApplyConfig resp_apply_config = 15;</code>
       */
      public Builder clearRespApplyConfig() {
        // Clears member 15 only when it is active.
        copyOnWrite();
        ((WiFiConfigPayload) instance).clearRespApplyConfig();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:WiFiConfigPayload)
    }
    /**
     * Single entry point through which the library creates instances and builders, merges, parses
     * and fetches the default instance and parser; the meaning of arg0 and arg1 depends on the
     * method requested.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Supplies the empty mutable instance that builders copy into and that parsers fill.
          return new espressif.WifiConfig.WiFiConfigPayload();
        }
        case IS_INITIALIZED: {
          // Returns a non-null value for every query and ignores the arguments, since no field of
          // this message is required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing needs freezing because the message has no repeated or map fields; the scalar
          // and message fields are left as they are.
          return null;
        }
        case NEW_BUILDER: {
          // Builders are created only through this branch or newBuilder, since the Builder
          // constructor is private.
          return new Builder();
        }
        case VISIT: {
          // arg0 is the visitor that decides how values combine; arg1 is the other message whose
          // fields are visited against this one.
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          espressif.WifiConfig.WiFiConfigPayload other = (espressif.WifiConfig.WiFiConfigPayload) arg1;
          // visitInt receives, for each side, whether the field is present and its value, with
          // presence meaning a non-zero number. Under the merge visitor, other's non-zero msg
          // overwrites ours. For example, ours 2 and other 0 stays 2, while ours 2 and other 4
          // becomes 4.
          msg_ = visitor.visitInt(msg_ != 0, msg_, other.msg_ != 0, other.msg_);
          // Switches on the other message's active member, so only the member the other side
          // carries is visited.
          switch (other.getPayloadCase()) {
            case CMD_GET_STATUS: {
              // The first argument says whether this side already holds member 10. When both do,
              // the merge visitor merges the two messages; otherwise the other side's message
              // becomes payload_.
              payload_ = visitor.visitOneofMessage(payloadCase_ == 10, payload_, other.payload_);
              break;
            }
            case RESP_GET_STATUS: {
              // Same rule for member 11: merged with ours only when our case is also 11.
              payload_ = visitor.visitOneofMessage(payloadCase_ == 11, payload_, other.payload_);
              break;
            }
            case CMD_SET_CONFIG: {
              // Member 12: a matching case merges the set-config fields; otherwise other's command
              // is taken.
              payload_ = visitor.visitOneofMessage(payloadCase_ == 12, payload_, other.payload_);
              break;
            }
            case RESP_SET_CONFIG: {
              // Member 13: matching cases merge, otherwise other's response replaces ours.
              payload_ = visitor.visitOneofMessage(payloadCase_ == 13, payload_, other.payload_);
              break;
            }
            case CMD_APPLY_CONFIG: {
              // Member 14 is handled the same way; with an empty message type the outcome is an
              // empty command either way.
              payload_ = visitor.visitOneofMessage(payloadCase_ == 14, payload_, other.payload_);
              break;
            }
            case RESP_APPLY_CONFIG: {
              // Member 15 follows the same match-or-replace rule.
              payload_ = visitor.visitOneofMessage(payloadCase_ == 15, payload_, other.payload_);
              break;
            }
            case PAYLOAD_NOT_SET: {
              // The other side has no payload, so ours is kept; the flag only reports whether we
              // had one.
              visitor.visitOneofNotSet(payloadCase_ != 0);
              break;
            }
          }
          // The visitor hands back only the payload value, so under a merge the case number has to
          // be copied separately here. For example, ours at case 12 merged with other at case 14
          // ends with payload_ taken from other and payloadCase_ 14.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            // When the other side has no member, our case is kept, matching the kept payload from
            // the not-set branch.
            if (other.payloadCase_ != 0) {
              payloadCase_ = other.payloadCase_;
            }
          }
          // Returns this message, now holding the visit result, to the library.
          return this;
        }
        // arg0 is the coded input and arg1 the extension registry; fields read are merged over the
        // current values instead of resetting the message first.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 when the input ends, which ends the loop through the case below.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 is field 1 shifted left by 3 with varint wire type 0, so it carries msg.
                case 8: {
                  // Stores the raw enum number, so a value unknown to WiFiConfigMsgType is kept
                  // rather than dropped; a later occurrence of field 1 overwrites an earlier one.
                  msg_ = input.readEnum();
                  break;
                }
                // Tag 82 is field 10 shifted left by 3 with length-delimited wire type 2, so it
                // carries cmd_get_status.
                case 82: {
                  espressif.WifiConfig.CmdGetStatus.Builder subBuilder = null;
                  // If member 10 is already active, its message becomes the base of a builder, so
                  // a second occurrence of field 10 in the input merges into the first instead of
                  // replacing it.
                  if (payloadCase_ == 10) {
                    subBuilder = ((espressif.WifiConfig.CmdGetStatus) payload_).toBuilder();
                  }
                  // Reads the embedded message through its own parser, with its own tag loop,
                  // bounded by the length prefix.
                  payload_ = input.readMessage(espressif.WifiConfig.CmdGetStatus.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((espressif.WifiConfig.CmdGetStatus) payload_);
                    payload_ = subBuilder.buildPartial();
                  }
                  // The case is updated only after a successful read; if readMessage throws,
                  // payload_ and payloadCase_ both keep their prior values.
                  payloadCase_ = 10;
                  break;
                }
                // Tag 90 is field 11 shifted left by 3 plus wire type 2, giving resp_get_status.
                case 90: {
                  espressif.WifiConfig.RespGetStatus.Builder subBuilder = null;
                  // A second resp_get_status in the same input merges into the first, so its
                  // status and state fields combine field by field.
                  if (payloadCase_ == 11) {
                    subBuilder = ((espressif.WifiConfig.RespGetStatus) payload_).toBuilder();
                  }
                  // Parses the nested response, including its own state member, through the
                  // RespGetStatus parser.
                  payload_ = input.readMessage(espressif.WifiConfig.RespGetStatus.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((espressif.WifiConfig.RespGetStatus) payload_);
                    payload_ = subBuilder.buildPartial();
                  }
                  // Recorded after the read, so a failed read leaves the previous member intact.
                  payloadCase_ = 11;
                  break;
                }
                // Tag 98 is field 12 shifted left by 3 plus wire type 2, giving cmd_set_config.
                case 98: {
                  espressif.WifiConfig.CmdSetConfig.Builder subBuilder = null;
                  // Repeated set-config records merge, so a later record carrying only channel
                  // keeps the ssid and passphrase from an earlier one.
                  if (payloadCase_ == 12) {
                    subBuilder = ((espressif.WifiConfig.CmdSetConfig) payload_).toBuilder();
                  }
                  // The nested CmdSetConfig is read with its own parser, which handles its four
                  // fields.
                  payload_ = input.readMessage(espressif.WifiConfig.CmdSetConfig.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((espressif.WifiConfig.CmdSetConfig) payload_);
                    payload_ = subBuilder.buildPartial();
                  }
                  // Marks member 12 active only after the command parsed.
                  payloadCase_ = 12;
                  break;
                }
                // Tag 106 is field 13 shifted left by 3 plus wire type 2, giving resp_set_config.
                case 106: {
                  espressif.WifiConfig.RespSetConfig.Builder subBuilder = null;
                  // Merges repeated resp_set_config records rather than keeping only the last one.
                  if (payloadCase_ == 13) {
                    subBuilder = ((espressif.WifiConfig.RespSetConfig) payload_).toBuilder();
                  }
                  // Reads the nested set-config response.
                  payload_ = input.readMessage(espressif.WifiConfig.RespSetConfig.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((espressif.WifiConfig.RespSetConfig) payload_);
                    payload_ = subBuilder.buildPartial();
                  }
                  // Case 13 is recorded after the read succeeds.
                  payloadCase_ = 13;
                  break;
                }
                // Tag 114 is field 14 shifted left by 3 plus wire type 2, giving cmd_apply_config.
                case 114: {
                  espressif.WifiConfig.CmdApplyConfig.Builder subBuilder = null;
                  // Merging applies here too, though the empty command type makes merged and
                  // replaced results identical.
                  if (payloadCase_ == 14) {
                    subBuilder = ((espressif.WifiConfig.CmdApplyConfig) payload_).toBuilder();
                  }
                  // Reads the nested apply command; its parser skips any fields inside it.
                  payload_ = input.readMessage(espressif.WifiConfig.CmdApplyConfig.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((espressif.WifiConfig.CmdApplyConfig) payload_);
                    payload_ = subBuilder.buildPartial();
                  }
                  // Marks member 14 active after the read.
                  payloadCase_ = 14;
                  break;
                }
                // Tag 122 is field 15 shifted left by 3 plus wire type 2, giving
                // resp_apply_config.
                case 122: {
                  espressif.WifiConfig.RespApplyConfig.Builder subBuilder = null;
                  // A repeated apply response merges into the earlier one.
                  if (payloadCase_ == 15) {
                    subBuilder = ((espressif.WifiConfig.RespApplyConfig) payload_).toBuilder();
                  }
                  // Reads the nested apply response and its status.
                  payload_ = input.readMessage(espressif.WifiConfig.RespApplyConfig.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((espressif.WifiConfig.RespApplyConfig) payload_);
                    payload_ = subBuilder.buildPartial();
                  }
                  // Marks member 15 active after the read.
                  payloadCase_ = 15;
                  break;
                }
                // Any other tag belongs to a field this message does not define.
                default: {
                  // skipField discards the field's bytes; nothing stores them, so unknown fields
                  // are lost on re-serialization. It returns false for an end-group tag, which
                  // stops the loop. For example, tag 16 (field 2, varint) is read and dropped.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so the parse error is wrapped in a
            // RuntimeException, after the partly filled message is attached to it.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures are first turned into InvalidProtocolBufferException with the
            // same text, so callers see one exception type carrying the partial message.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // Leaves the switch to the return after it; this is the only branch that ends without
          // returning or throwing.
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          // Hands out the shared immutable empty envelope.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Reads the volatile field once into a local, so the common path after creation costs a
          // single volatile read.
          com.google.protobuf.Parser<espressif.WifiConfig.WiFiConfigPayload> parser = PARSER;
          if (parser == null) {
            // Double-checked locking: the class lock serializes creation, and the second read
            // inside ensures only one parser is ever published.
            synchronized (espressif.WifiConfig.WiFiConfigPayload.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<espressif.WifiConfig.WiFiConfigPayload>(
                        DEFAULT_INSTANCE);
                // The parser is built around DEFAULT_INSTANCE and published through the volatile
                // field, so other threads see a fully constructed parser.
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          // Any method kind not handled above is refused with UnsupportedOperationException.
          throw new UnsupportedOperationException();
      }
      // Reached only after MERGE_FROM_STREAM; the library uses the filled message itself, not this
      // return value.
      return DEFAULT_INSTANCE;
    }


    // @@protoc_insertion_point(class_scope:WiFiConfigPayload)
    private static final espressif.WifiConfig.WiFiConfigPayload DEFAULT_INSTANCE;
    static {
      // Created once when the class loads and made immutable, so getters that fall back to a
      // default can share it freely.
      DEFAULT_INSTANCE = new WiFiConfigPayload();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The same object every call; builders and parsers start from it.
     */
    public static espressif.WifiConfig.WiFiConfigPayload getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request; volatile so its lazy publication is seen by all
     * threads.
     */
    private static volatile com.google.protobuf.Parser<WiFiConfigPayload> PARSER;

    public static com.google.protobuf.Parser<WiFiConfigPayload> parser() {
      // getParserForType reaches dynamicMethod's GET_PARSER branch, so the parser is created on
      // first use.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the apply-config response, implemented by the message and its builder.
   */
  public interface RespApplyConfigOrBuilder extends
      // @@protoc_insertion_point(interface_extends:RespApplyConfig)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.Status status = 1;</code>
     * @return The enum numeric value on the wire for status.
     */
    int getStatusValue();
    /**
     * <code>.Status status = 1;</code>
     * @return The status.
     */
    espressif.Constants.Status getStatus();
  }
  /**
   * <pre>
   * Resp: apply config to connect
   * </pre>
   *
   * Protobuf type {@code RespApplyConfig}
   */
  public  static final class RespApplyConfig extends
      com.google.protobuf.GeneratedMessageLite<
          RespApplyConfig, RespApplyConfig.Builder> implements
      // @@protoc_insertion_point(message_implements:RespApplyConfig)
      RespApplyConfigOrBuilder {
    /**
     * Starts with raw status 0; instances come from the default instance, builders or parsing.
     */
    private RespApplyConfig() {
    }
    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Raw status number; unknown numbers are stored as read so they survive re-serialization.
     */
    private int status_;
    /**
     * <code>.Status status = 1;</code>
     * @return The enum numeric value on the wire for status.
     */
    @java.lang.Override
    public int getStatusValue() {
      // Raw number, possibly one Constants.Status does not list.
      return status_;
    }
    /**
     * <code>.Status status = 1;</code>
     * @return The status.
     */
    @java.lang.Override
    public espressif.Constants.Status getStatus() {
      // Maps the raw number to a Status constant, turning numbers the enum lacks into UNRECOGNIZED
      // while getStatusValue still returns them.
      @SuppressWarnings("deprecation")
      espressif.Constants.Status result = espressif.Constants.Status.forNumber(status_);
      return result == null ? espressif.Constants.Status.UNRECOGNIZED : result;
    }
    /**
     * <code>.Status status = 1;</code>
     * @param value The enum numeric value on the wire for status to set.
     */
    private void setStatusValue(int value) {
      // Accepts any number unchecked.
      status_ = value;
    }
    /**
     * <code>.Status status = 1;</code>
     * @param value The status to set.
     */
    private void setStatus(espressif.Constants.Status value) {
      // NullPointerException for null, before status_ changes.
      value.getClass();
      status_ = value.getNumber();
    }
    /**
     * <code>.Status status = 1;</code>
     */
    private void clearStatus() {

      // Zero is the value VISIT treats as absent, so a cleared status never overwrites another
      // during a merge.
      status_ = 0;
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Omits field 1 when the status equals Success's number, so a successful apply response can
      // encode to zero bytes.
      if (status_ != espressif.Constants.Status.Success.getNumber()) {
        output.writeEnum(1, status_);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // -1 means not computed yet; otherwise the cached size is reused.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Uses the same Success test as writeTo so the size matches the bytes written.
      if (status_ != espressif.Constants.Status.Success.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, status_);
      }
      // Cached; no setter here resets it.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole ByteString as one response through the library, using the default instance as
     * prototype.
     */
    public static espressif.WifiConfig.RespApplyConfig parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * The registry has no effect because this message has no extensions.
     */
    public static espressif.WifiConfig.RespApplyConfig parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Treats the whole array as one response.
     */
    public static espressif.WifiConfig.RespApplyConfig parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Byte-array parse with an unused registry.
     */
    public static espressif.WifiConfig.RespApplyConfig parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Consumes the stream to its end as one message.
     */
    public static espressif.WifiConfig.RespApplyConfig parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Stream parse accepting a registry that nothing here uses.
     */
    public static espressif.WifiConfig.RespApplyConfig parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length, then that many bytes, allowing several responses on one stream.
     */
    public static espressif.WifiConfig.RespApplyConfig parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    /**
     * Length-prefixed parse with a registry.
     */
    public static espressif.WifiConfig.RespApplyConfig parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a coded stream until its end or tag 0.
     */
    public static espressif.WifiConfig.RespApplyConfig parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Coded-stream parse with a registry.
     */
    public static espressif.WifiConfig.RespApplyConfig parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * New builder with raw status 0.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's status into a fresh builder via the merge visitor; a status of 0 in
     * the prototype counts as absent and is not copied over.
     */
    public static Builder newBuilder(espressif.WifiConfig.RespApplyConfig prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * Resp: apply config to connect
     * </pre>
     *
     * Protobuf type {@code RespApplyConfig}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          espressif.WifiConfig.RespApplyConfig, Builder> implements
        // @@protoc_insertion_point(builder_implements:RespApplyConfig)
        espressif.WifiConfig.RespApplyConfigOrBuilder {
      // Construct using espressif.WifiConfig.RespApplyConfig.newBuilder()
      private Builder() {
        // Wraps a working copy that starts from the default; copyOnWrite protects built messages
        // before each change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.Status status = 1;</code>
       * @return The enum numeric value on the wire for status.
       */
      @java.lang.Override
      public int getStatusValue() {
        // Reads the working instance's raw status.
        return instance.getStatusValue();
      }
      /**
       * <code>.Status status = 1;</code>
       * @param value The enum numeric value on the wire for status to set.
       * @return This builder for chaining.
       */
      public Builder setStatusValue(int value) {
        // Stores any number in the working copy after copyOnWrite.
        copyOnWrite();
        ((RespApplyConfig) instance).setStatusValue(value);
        return this;
      }
      /**
       * <code>.Status status = 1;</code>
       * @return The status.
       */
      @java.lang.Override
      public espressif.Constants.Status getStatus() {
        // UNRECOGNIZED appears here for numbers outside the Status enum.
        return instance.getStatus();
      }
      /**
       * <code>.Status status = 1;</code>
       * @param value The status to set.
       * @return This builder for chaining.
       */
      public Builder setStatus(espressif.Constants.Status value) {
        // A null argument throws NullPointerException from the private setter.
        copyOnWrite();
        ((RespApplyConfig) instance).setStatus(value);
        return this;
      }
      /**
       * <code>.Status status = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearStatus() {
        // Returns raw status to 0 in the working copy.
        copyOnWrite();
        ((RespApplyConfig) instance).clearStatus();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:RespApplyConfig)
    }
    /**
     * Dispatch point for the library's operations on this response.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh mutable instance for builders and parsers.
          return new espressif.WifiConfig.RespApplyConfig();
        }
        case IS_INITIALIZED: {
          // No required fields, so every query gets a non-null answer.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // No repeated fields to freeze.
          return null;
        }
        case NEW_BUILDER: {
          // Builder creation path used by the library.
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          espressif.WifiConfig.RespApplyConfig other = (espressif.WifiConfig.RespApplyConfig) arg1;
          // Presence is a non-zero raw status; under the merge visitor other's non-zero status
          // replaces ours, and a zero keeps ours.
          status_ = visitor.visitInt(status_ != 0, status_, other.status_ != 0, other.status_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // Merges fields from the coded input over the current values.
          try {
            boolean done = false;
            while (!done) {
              // A tag of 0 means the input is exhausted.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 is field 1 with varint wire type; the last occurrence wins.
                case 8: {
                  status_ = input.readEnum();
                  break;
                }
                // Unknown fields are skipped and not kept; an end-group tag stops the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod cannot throw checked exceptions; the partial message
            // travels with the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O errors are converted to the protocol exception type first.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // Falls through to the final return once the stream is consumed.
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          // The shared immutable default response.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy parser creation with double-checked locking on the class.
          com.google.protobuf.Parser<espressif.WifiConfig.RespApplyConfig> parser = PARSER;
          if (parser == null) {
            synchronized (espressif.WifiConfig.RespApplyConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<espressif.WifiConfig.RespApplyConfig>(
                        DEFAULT_INSTANCE);
                // Published through the volatile field after full construction.
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          // Unknown operations are refused.
          throw new UnsupportedOperationException();
      }
      // Only reached after a stream merge.
      return DEFAULT_INSTANCE;
    }


    // @@protoc_insertion_point(class_scope:RespApplyConfig)
    private static final espressif.WifiConfig.RespApplyConfig DEFAULT_INSTANCE;
    static {
      // Built once at class load and made immutable, then shared.
      DEFAULT_INSTANCE = new RespApplyConfig();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Always the same immutable object.
     */
    public static espressif.WifiConfig.RespApplyConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Filled on first GET_PARSER request.
     */
    private static volatile com.google.protobuf.Parser<RespApplyConfig> PARSER;

    public static com.google.protobuf.Parser<RespApplyConfig> parser() {
      // Reaches the lazily created parser through the GET_PARSER branch.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the apply command, which has no fields to read.
   */
  public interface CmdApplyConfigOrBuilder extends
      // @@protoc_insertion_point(interface_extends:CmdApplyConfig)
      com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * <pre>
   * Cmd: apply config to connect
   * </pre>
   *
   * Protobuf type {@code CmdApplyConfig}
   */
  public  static final class CmdApplyConfig extends
      com.google.protobuf.GeneratedMessageLite<
          CmdApplyConfig, CmdApplyConfig.Builder> implements
      // @@protoc_insertion_point(message_implements:CmdApplyConfig)
      CmdApplyConfigOrBuilder {
    /**
     * Empty message; every instance is equivalent to the default.
     */
    private CmdApplyConfig() {
    }
    /**
     * Writes nothing, since there are no fields; its presence inside an envelope comes from the
     * envelope's tag 114 and zero length.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
    }

    @java.lang.Override
    public int getSerializedSize() {
      // Reuses a cached size when one exists.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Always 0 bytes, since there are no fields.
      size = 0;
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses bytes into an empty command; any fields present are skipped.
     */
    public static espressif.WifiConfig.CmdApplyConfig parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Parse with an unused registry.
     */
    public static espressif.WifiConfig.CmdApplyConfig parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Whole array as one command; field bytes inside are discarded.
     */
    public static espressif.WifiConfig.CmdApplyConfig parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Array parse with a registry.
     */
    public static espressif.WifiConfig.CmdApplyConfig parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end, discarding any fields.
     */
    public static espressif.WifiConfig.CmdApplyConfig parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Stream parse with a registry.
     */
    public static espressif.WifiConfig.CmdApplyConfig parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a length prefix and that many bytes; a prefix of 0 yields the command with no further
     * bytes.
     */
    public static espressif.WifiConfig.CmdApplyConfig parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    /**
     * Length-prefixed parse with a registry.
     */
    public static espressif.WifiConfig.CmdApplyConfig parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Coded-stream parse that drops all fields.
     */
    public static espressif.WifiConfig.CmdApplyConfig parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Coded-stream parse with a registry.
     */
    public static espressif.WifiConfig.CmdApplyConfig parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * A builder over an empty command; it offers nothing to set, only build.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies nothing meaningful, since the prototype has no fields.
     */
    public static Builder newBuilder(espressif.WifiConfig.CmdApplyConfig prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * Cmd: apply config to connect
     * </pre>
     *
     * Protobuf type {@code CmdApplyConfig}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          espressif.WifiConfig.CmdApplyConfig, Builder> implements
        // @@protoc_insertion_point(builder_implements:CmdApplyConfig)
        espressif.WifiConfig.CmdApplyConfigOrBuilder {
      // Construct using espressif.WifiConfig.CmdApplyConfig.newBuilder()
      private Builder() {
        // Working copy starts as the default; there are no setters to mutate it.
        super(DEFAULT_INSTANCE);
      }


      // @@protoc_insertion_point(builder_scope:CmdApplyConfig)
    }
    /**
     * Dispatch for the empty command; merging and parsing have no fields to touch.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance for builders and parsers.
          return new espressif.WifiConfig.CmdApplyConfig();
        }
        case IS_INITIALIZED: {
          // Always a non-null answer, as there is nothing required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          // Builder creation path.
          return new Builder();
        }
        case VISIT: {
          // Visiting merges nothing because there are no fields; this is returned unchanged.
          return this;
        }
        case MERGE_FROM_STREAM: {
          // arg1 is not read here, since no nested message needs a registry.
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              // Tag 0 ends the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Every non-zero tag is unknown here and is skipped; an end-group tag stops the
                // loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse errors are wrapped with the partial message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // I/O failures are turned into the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // Falls to the final return.
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          // Shared empty command.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates the parser under the class lock.
          com.google.protobuf.Parser<espressif.WifiConfig.CmdApplyConfig> parser = PARSER;
          if (parser == null) {
            synchronized (espressif.WifiConfig.CmdApplyConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<espressif.WifiConfig.CmdApplyConfig>(
                        DEFAULT_INSTANCE);
                // Published through the volatile field.
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          // Unsupported operations throw.
          throw new UnsupportedOperationException();
      }
      // Reached after stream merge only.
      return DEFAULT_INSTANCE;
    }


    // @@protoc_insertion_point(class_scope:CmdApplyConfig)
    private static final espressif.WifiConfig.CmdApplyConfig DEFAULT_INSTANCE;
    static {
      // Created and frozen once at class load.
      DEFAULT_INSTANCE = new CmdApplyConfig();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The shared immutable instance.
     */
    public static espressif.WifiConfig.CmdApplyConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Set lazily on first parser request.
     */
    private static volatile com.google.protobuf.Parser<CmdApplyConfig> PARSER;

    public static com.google.protobuf.Parser<CmdApplyConfig> parser() {
      // Parser obtained through GET_PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the set-config response.
   */
  public interface RespSetConfigOrBuilder extends
      // @@protoc_insertion_point(interface_extends:RespSetConfig)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.Status status = 1;</code>
     * @return The enum numeric value on the wire for status.
     */
    int getStatusValue();
    /**
     * <code>.Status status = 1;</code>
     * @return The status.
     */
    espressif.Constants.Status getStatus();
  }
  /**
   * <pre>
   * Resp: set connection info
   * </pre>
   *
   * Protobuf type {@code RespSetConfig}
   */
  public  static final class RespSetConfig extends
      com.google.protobuf.GeneratedMessageLite<
          RespSetConfig, RespSetConfig.Builder> implements
      // @@protoc_insertion_point(message_implements:RespSetConfig)
      RespSetConfigOrBuilder {
    /**
     * Raw status starts at 0.
     */
    private RespSetConfig() {
    }
    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Raw status number, kept as read even when the enum lacks it.
     */
    private int status_;
    /**
     * <code>.Status status = 1;</code>
     * @return The enum numeric value on the wire for status.
     */
    @java.lang.Override
    public int getStatusValue() {
      // Returns the raw number.
      return status_;
    }
    /**
     * <code>.Status status = 1;</code>
     * @return The status.
     */
    @java.lang.Override
    public espressif.Constants.Status getStatus() {
      // Unknown numbers map to UNRECOGNIZED here; getStatusValue still gives the real number.
      @SuppressWarnings("deprecation")
      espressif.Constants.Status result = espressif.Constants.Status.forNumber(status_);
      return result == null ? espressif.Constants.Status.UNRECOGNIZED : result;
    }
    /**
     * <code>.Status status = 1;</code>
     * @param value The enum numeric value on the wire for status to set.
     */
    private void setStatusValue(int value) {
      // Stores any int without validation.
      status_ = value;
    }
    /**
     * <code>.Status status = 1;</code>
     * @param value The status to set.
     */
    private void setStatus(espressif.Constants.Status value) {
      // Null throws NullPointerException before storing.
      value.getClass();
      status_ = value.getNumber();
    }
    /**
     * <code>.Status status = 1;</code>
     */
    private void clearStatus() {

      // Raw 0 is what VISIT treats as no value during merges.
      status_ = 0;
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Field 1 is left out when the status equals Success's number, so a success reply may
      // serialize to nothing.
      if (status_ != espressif.Constants.Status.Success.getNumber()) {
        output.writeEnum(1, status_);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached size if already computed.
      if (size != -1) return size;

      size = 0;
      // Matches writeTo's Success test so size and output agree.
      if (status_ != espressif.Constants.Status.Success.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, status_);
      }
      // Stored; nothing here invalidates it.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Whole-ByteString parse via the library and the default instance.
     */
    public static espressif.WifiConfig.RespSetConfig parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Registry ignored in effect; no extensions exist.
     */
    public static espressif.WifiConfig.RespSetConfig parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Whole array parsed as one response.
     */
    public static espressif.WifiConfig.RespSetConfig parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Array parse with a registry.
     */
    public static espressif.WifiConfig.RespSetConfig parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Stream read to its end.
     */
    public static espressif.WifiConfig.RespSetConfig parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Stream parse with a registry.
     */
    public static espressif.WifiConfig.RespSetConfig parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read for streams of several messages.
     */
    public static espressif.WifiConfig.RespSetConfig parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    /**
     * Length-prefixed read with a registry.
     */
    public static espressif.WifiConfig.RespSetConfig parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a coded stream until its end.
     */
    public static espressif.WifiConfig.RespSetConfig parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Coded-stream read with a registry.
     */
    public static espressif.WifiConfig.RespSetConfig parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder starting from raw status 0.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's non-zero status into a fresh builder.
     */
    public static Builder newBuilder(espressif.WifiConfig.RespSetConfig prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * Resp: set connection info
     * </pre>
     *
     * Protobuf type {@code RespSetConfig}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          espressif.WifiConfig.RespSetConfig, Builder> implements
        // @@protoc_insertion_point(builder_implements:RespSetConfig)
        espressif.WifiConfig.RespSetConfigOrBuilder {
      // Construct using espressif.WifiConfig.RespSetConfig.newBuilder()
      private Builder() {
        // Working copy begins as the default and is copied before each change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.Status status = 1;</code>
       * @return The enum numeric value on the wire for status.
       */
      @java.lang.Override
      public int getStatusValue() {
        // Raw status of the working copy.
        return instance.getStatusValue();
      }
      /**
       * <code>.Status status = 1;</code>
       * @param value The enum numeric value on the wire for status to set.
       * @return This builder for chaining.
       */
      public Builder setStatusValue(int value) {
        // Unchecked raw set after copyOnWrite.
        copyOnWrite();
        ((RespSetConfig) instance).setStatusValue(value);
        return this;
      }
      /**
       * <code>.Status status = 1;</code>
       * @return The status.
       */
      @java.lang.Override
      public espressif.Constants.Status getStatus() {
        // Enum view of the working copy's status.
        return instance.getStatus();
      }
      /**
       * <code>.Status status = 1;</code>
       * @param value The status to set.
       * @return This builder for chaining.
       */
      public Builder setStatus(espressif.Constants.Status value) {
        // Null argument throws NullPointerException in the private setter.
        copyOnWrite();
        ((RespSetConfig) instance).setStatus(value);
        return this;
      }
      /**
       * <code>.Status status = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearStatus() {
        // Resets the raw status to 0.
        copyOnWrite();
        ((RespSetConfig) instance).clearStatus();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:RespSetConfig)
    }
    /**
     * Library dispatch for the set-config response.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh mutable instance.
          return new espressif.WifiConfig.RespSetConfig();
        }
        case IS_INITIALIZED: {
          // Never reports uninitialized, since nothing is required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          // Builder creation.
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          espressif.WifiConfig.RespSetConfig other = (espressif.WifiConfig.RespSetConfig) arg1;
          // Under the merge visitor, a non-zero status from the other side wins, and zero keeps
          // ours.
          status_ = visitor.visitInt(status_ != 0, status_, other.status_ != 0, other.status_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // Reads tags until input ends, merging over current values.
          try {
            boolean done = false;
            while (!done) {
              // Tag 0 signals the end of input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8, field 1 as a varint; later occurrences overwrite earlier ones.
                case 8: {
                  status_ = input.readEnum();
                  break;
                }
                // Unknown fields are skipped and dropped.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Checked parse errors are carried out as RuntimeException with the partial message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Converts other I/O errors to the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // Continues to the final return.
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          // Shared immutable default.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation of the parser.
          com.google.protobuf.Parser<espressif.WifiConfig.RespSetConfig> parser = PARSER;
          if (parser == null) {
            synchronized (espressif.WifiConfig.RespSetConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<espressif.WifiConfig.RespSetConfig>(
                        DEFAULT_INSTANCE);
                // Published through the volatile field.
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          // Unsupported operations throw.
          throw new UnsupportedOperationException();
      }
      // Reached only after stream merge.
      return DEFAULT_INSTANCE;
    }


    // @@protoc_insertion_point(class_scope:RespSetConfig)
    private static final espressif.WifiConfig.RespSetConfig DEFAULT_INSTANCE;
    static {
      // Created and frozen once.
      DEFAULT_INSTANCE = new RespSetConfig();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Same instance every call.
     */
    public static espressif.WifiConfig.RespSetConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily filled.
     */
    private static volatile com.google.protobuf.Parser<RespSetConfig> PARSER;

    public static com.google.protobuf.Parser<RespSetConfig> parser() {
      // Goes through GET_PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the set-config command's four fields.
   */
  public interface CmdSetConfigOrBuilder extends
      // @@protoc_insertion_point(interface_extends:CmdSetConfig)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>bytes ssid = 1;</code>
     * @return The ssid.
     */
    com.google.protobuf.ByteString getSsid();

    /**
     * <code>bytes passphrase = 2;</code>
     * @return The passphrase.
     */
    com.google.protobuf.ByteString getPassphrase();

    /**
     * <code>bytes bssid = 3;</code>
     * @return The bssid.
     */
    com.google.protobuf.ByteString getBssid();

    /**
     * <code>int32 channel = 4;</code>
     * @return The channel.
     */
    int getChannel();
  }
  /**
   * <pre>
   * Cmd: set connection info
   * </pre>
   *
   * Protobuf type {@code CmdSetConfig}
   */
  public  static final class CmdSetConfig extends
      com.google.protobuf.GeneratedMessageLite<
          CmdSetConfig, CmdSetConfig.Builder> implements
      // @@protoc_insertion_point(message_implements:CmdSetConfig)
      CmdSetConfigOrBuilder {
    /**
     * Starts each bytes field at ByteString.EMPTY so getters never return null; VISIT relies on
     * this shared empty instance to tell unset fields apart.
     */
    private CmdSetConfig() {
      ssid_ = com.google.protobuf.ByteString.EMPTY;
      passphrase_ = com.google.protobuf.ByteString.EMPTY;
      bssid_ = com.google.protobuf.ByteString.EMPTY;
    }
    public static final int SSID_FIELD_NUMBER = 1;
    /**
     * Raw bytes with no charset applied; the code neither encodes nor validates the network name.
     */
    private com.google.protobuf.ByteString ssid_;
    /**
     * <code>bytes ssid = 1;</code>
     * @return The ssid.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getSsid() {
      // Returns the stored ByteString itself; ByteString is immutable, so sharing it is fine.
      return ssid_;
    }
    /**
     * <code>bytes ssid = 1;</code>
     * @param value The ssid to set.
     */
    private void setSsid(com.google.protobuf.ByteString value) {
      // Rejects null with NullPointerException; use clearSsid to empty the field.
      value.getClass();
      ssid_ = value;
    }
    /**
     * <code>bytes ssid = 1;</code>
     */
    private void clearSsid() {
      // Restores the default instance's value, which is EMPTY, so writeTo omits field 1 again.
      ssid_ = getDefaultInstance().getSsid();
    }

    public static final int PASSPHRASE_FIELD_NUMBER = 2;
    /**
     * Stored as raw bytes; nothing here checks its length or content.
     */
    private com.google.protobuf.ByteString passphrase_;
    /**
     * <code>bytes passphrase = 2;</code>
     * @return The passphrase.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getPassphrase() {
      // Returns the raw passphrase bytes.
      return passphrase_;
    }
    /**
     * <code>bytes passphrase = 2;</code>
     * @param value The passphrase to set.
     */
    private void setPassphrase(com.google.protobuf.ByteString value) {
      // Null throws NullPointerException before the old value is replaced.
      value.getClass();
      passphrase_ = value;
    }
    /**
     * <code>bytes passphrase = 2;</code>
     */
    private void clearPassphrase() {
      // Back to the default's empty value, so field 2 is not written.
      passphrase_ = getDefaultInstance().getPassphrase();
    }

    public static final int BSSID_FIELD_NUMBER = 3;
    /**
     * Raw bytes with no length check, so any length is accepted and serialized as is.
     */
    private com.google.protobuf.ByteString bssid_;
    /**
     * <code>bytes bssid = 3;</code>
     * @return The bssid.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getBssid() {
      // Returns the stored bytes or EMPTY.
      return bssid_;
    }
    /**
     * <code>bytes bssid = 3;</code>
     * @param value The bssid to set.
     */
    private void setBssid(com.google.protobuf.ByteString value) {
      // Null is rejected with NullPointerException.
      value.getClass();
      bssid_ = value;
    }
    /**
     * <code>bytes bssid = 3;</code>
     */
    private void clearBssid() {
      // Restores EMPTY, so field 3 is dropped from output.
      bssid_ = getDefaultInstance().getBssid();
    }

    public static final int CHANNEL_FIELD_NUMBER = 4;
    /**
     * Any int32 is accepted; no range check is made on the channel.
     */
    private int channel_;
    /**
     * <code>int32 channel = 4;</code>
     * @return The channel.
     */
    @java.lang.Override
    public int getChannel() {
      // Returns 0 when unset, which writeTo also treats as unset.
      return channel_;
    }
    /**
     * <code>int32 channel = 4;</code>
     * @param value The channel to set.
     */
    private void setChannel(int value) {

      // Stores the value unchecked; negative numbers are allowed and cost more bytes on the wire.
      channel_ = value;
    }
    /**
     * <code>int32 channel = 4;</code>
     */
    private void clearChannel() {

      // Zero means unset, so field 4 is then omitted.
      channel_ = 0;
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Bytes fields are written only when non-empty, so an empty ssid and an unset one encode
      // identically.
      if (!ssid_.isEmpty()) {
        output.writeBytes(1, ssid_);
      }
      if (!passphrase_.isEmpty()) {
        output.writeBytes(2, passphrase_);
      }
      if (!bssid_.isEmpty()) {
        output.writeBytes(3, bssid_);
      }
      // Channel 0 is omitted; any other value, negative ones included, is written.
      if (channel_ != 0) {
        output.writeInt32(4, channel_);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Reuses the cached size when available.
      if (size != -1) return size;

      size = 0;
      // Conditions mirror writeTo so the computed size matches the written bytes.
      if (!ssid_.isEmpty()) {
        // Tag plus length varint plus the bytes; a 4-byte ssid costs 1 + 1 + 4 = 6.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, ssid_);
      }
      if (!passphrase_.isEmpty()) {
        // A 9-byte passphrase adds 1 + 1 + 9 = 11 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, passphrase_);
      }
      if (!bssid_.isEmpty()) {
        // A 6-byte bssid adds 1 + 1 + 6 = 8 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, bssid_);
      }
      if (channel_ != 0) {
        // int32 is written as a varint sign-extended to 64 bits. Channel 6 costs 1 + 1 = 2 bytes,
        // but channel -1 costs 1 + 10 = 11.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, channel_);
      }
      // Cached; no setter here clears it.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Whole-ByteString parse into a set-config command.
     */
    public static espressif.WifiConfig.CmdSetConfig parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Registry accepted but unused.
     */
    public static espressif.WifiConfig.CmdSetConfig parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Whole array parsed as one command.
     */
    public static espressif.WifiConfig.CmdSetConfig parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Array parse with a registry.
     */
    public static espressif.WifiConfig.CmdSetConfig parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end.
     */
    public static espressif.WifiConfig.CmdSetConfig parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Stream parse with a registry.
     */
    public static espressif.WifiConfig.CmdSetConfig parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length first, then exactly that many bytes.
     */
    public static espressif.WifiConfig.CmdSetConfig parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    /**
     * Length-prefixed read with a registry.
     */
    public static espressif.WifiConfig.CmdSetConfig parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Coded-stream parse until end of input.
     */
    public static espressif.WifiConfig.CmdSetConfig parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Coded-stream parse with a registry.
     */
    public static espressif.WifiConfig.CmdSetConfig parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder with empty bytes fields and channel 0.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's fields through the merge visitor; bytes fields holding the shared
     * EMPTY instance and a zero channel are not copied.
     */
    public static Builder newBuilder(espressif.WifiConfig.CmdSetConfig prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * Cmd: set connection info
     * </pre>
     *
     * Protobuf type {@code CmdSetConfig}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          espressif.WifiConfig.CmdSetConfig, Builder> implements
        // @@protoc_insertion_point(builder_implements:CmdSetConfig)
        espressif.WifiConfig.CmdSetConfigOrBuilder {
      // Construct using espressif.WifiConfig.CmdSetConfig.newBuilder()
      private Builder() {
        // Working copy starts from the default and is copied before each change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>bytes ssid = 1;</code>
       * @return The ssid.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getSsid() {
        // Reads the working copy's ssid.
        return instance.getSsid();
      }
      /**
       * <code>bytes ssid = 1;</code>
       * @param value The ssid to set.
       * @return This builder for chaining.
       */
      public Builder setSsid(com.google.protobuf.ByteString value) {
        // Null throws NullPointerException from the private setter after copyOnWrite.
        copyOnWrite();
        ((CmdSetConfig) instance).setSsid(value);
        return this;
      }
      /**
       * <code>bytes ssid = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearSsid() {
        // Sets the ssid back to empty so it is not serialized.
        copyOnWrite();
        ((CmdSetConfig) instance).clearSsid();
        return this;
      }

      /**
       * <code>bytes passphrase = 2;</code>
       * @return The passphrase.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getPassphrase() {
        // Reads the working copy's passphrase bytes.
        return instance.getPassphrase();
      }
      /**
       * <code>bytes passphrase = 2;</code>
       * @param value The passphrase to set.
       * @return This builder for chaining.
       */
      public Builder setPassphrase(com.google.protobuf.ByteString value) {
        // Replaces the passphrase; null is rejected.
        copyOnWrite();
        ((CmdSetConfig) instance).setPassphrase(value);
        return this;
      }
      /**
       * <code>bytes passphrase = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearPassphrase() {
        // Empties the passphrase so field 2 is omitted.
        copyOnWrite();
        ((CmdSetConfig) instance).clearPassphrase();
        return this;
      }

      /**
       * <code>bytes bssid = 3;</code>
       * @return The bssid.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString getBssid() {
        // Reads the working copy's bssid.
        return instance.getBssid();
      }
      /**
       * <code>bytes bssid = 3;</code>
       * @param value The bssid to set.
       * @return This builder for chaining.
       */
      public Builder setBssid(com.google.protobuf.ByteString value) {
        // Replaces the bssid with the given bytes; null is rejected.
        copyOnWrite();
        ((CmdSetConfig) instance).setBssid(value);
        return this;
      }
      /**
       * <code>bytes bssid = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearBssid() {
        // Empties the bssid.
        copyOnWrite();
        ((CmdSetConfig) instance).clearBssid();
        return this;
      }

      /**
       * <code>int32 channel = 4;</code>
       * @return The channel.
       */
      @java.lang.Override
      public int getChannel() {
        // Reads the channel, 0 when unset.
        return instance.getChannel();
      }
      /**
       * <code>int32 channel = 4;</code>
       * @param value The channel to set.
       * @return This builder for chaining.
       */
      public Builder setChannel(int value) {
        // Any int is stored; see the size note on negative values.
        copyOnWrite();
        ((CmdSetConfig) instance).setChannel(value);
        return this;
      }
      /**
       * <code>int32 channel = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearChannel() {
        // Resets the channel to 0, so it is omitted from output.
        copyOnWrite();
        ((CmdSetConfig) instance).clearChannel();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:CmdSetConfig)
    }
    /**
     * Library dispatch for the set-config command.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh mutable instance with empty bytes fields.
          return new espressif.WifiConfig.CmdSetConfig();
        }
        case IS_INITIALIZED: {
          // Always a non-null answer, since nothing is required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // No repeated fields to freeze.
          return null;
        }
        case NEW_BUILDER: {
          // Builder creation.
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          espressif.WifiConfig.CmdSetConfig other = (espressif.WifiConfig.CmdSetConfig) arg1;
          // Presence is tested by reference against the shared EMPTY instance; under the merge
          // visitor other's ssid replaces ours when it is not that instance.
          ssid_ = visitor.visitByteString(ssid_ != com.google.protobuf.ByteString.EMPTY, ssid_,
              other.ssid_ != com.google.protobuf.ByteString.EMPTY, other.ssid_);
          // Same presence rule for the passphrase.
          passphrase_ = visitor.visitByteString(passphrase_ != com.google.protobuf.ByteString.EMPTY, passphrase_,
              other.passphrase_ != com.google.protobuf.ByteString.EMPTY, other.passphrase_);
          // Same presence rule for the bssid.
          bssid_ = visitor.visitByteString(bssid_ != com.google.protobuf.ByteString.EMPTY, bssid_,
              other.bssid_ != com.google.protobuf.ByteString.EMPTY, other.bssid_);
          // A non-zero channel from the other side overwrites ours, and zero keeps ours.
          channel_ = visitor.visitInt(channel_ != 0, channel_, other.channel_ != 0, other.channel_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // Merges input fields over the current ones.
          try {
            boolean done = false;
            while (!done) {
              // Tag 0 ends the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 is field 1 shifted left by 3 plus wire type 2, carrying the ssid bytes; a
                // later occurrence replaces an earlier one.
                case 10: {
                  ssid_ = input.readBytes();
                  break;
                }
                // Tag 18 is field 2 with wire type 2, carrying the passphrase.
                case 18: {
                  passphrase_ = input.readBytes();
                  break;
                }
                // Tag 26 is field 3 with wire type 2, carrying the bssid.
                case 26: {
                  bssid_ = input.readBytes();
                  break;
                }
                // Tag 32 is field 4 with varint wire type 0, carrying the channel.
                case 32: {
                  channel_ = input.readInt32();
                  break;
                }
                // Unknown fields are skipped and lost; an end-group tag stops the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partial message because checked exceptions cannot leave
            // dynamicMethod.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O errors become the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // Goes on to the final return.
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          // Shared immutable default command.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy parser with double-checked locking.
          com.google.protobuf.Parser<espressif.WifiConfig.CmdSetConfig> parser = PARSER;
          if (parser == null) {
            synchronized (espressif.WifiConfig.CmdSetConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<espressif.WifiConfig.CmdSetConfig>(
                        DEFAULT_INSTANCE);
                // Published through the volatile field.
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          // Unsupported operations throw.
          throw new UnsupportedOperationException();
      }
      // Only reached after a stream merge.
      return DEFAULT_INSTANCE;
    }


    // @@protoc_insertion_point(class_scope:CmdSetConfig)
    private static final espressif.WifiConfig.CmdSetConfig DEFAULT_INSTANCE;
    static {
      // Created and frozen once; clear methods copy their empty values from it.
      DEFAULT_INSTANCE = new CmdSetConfig();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Same object each call.
     */
    public static espressif.WifiConfig.CmdSetConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily filled.
     */
    private static volatile com.google.protobuf.Parser<CmdSetConfig> PARSER;

    public static com.google.protobuf.Parser<CmdSetConfig> parser() {
      // Parser via GET_PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the status response, including its state oneof.
   */
  public interface RespGetStatusOrBuilder extends
      // @@protoc_insertion_point(interface_extends:RespGetStatus)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.Status status = 1;</code>
     * @return The enum numeric value on the wire for status.
     */
    int getStatusValue();
    /**
     * <code>.Status status = 1;</code>
     * @return The status.
     */
    espressif.Constants.Status getStatus();

    /**
     * <code>.WifiStationState sta_state = 2;</code>
     * @return The enum numeric value on the wire for staState.
     */
    int getStaStateValue();
    /**
     * <code>.WifiStationState sta_state = 2;</code>
     * @return The staState.
     */
    espressif.WifiConstants.WifiStationState getStaState();

    /**
     * <code>.WifiConnectFailedReason fail_reason = 10;</code>
     * @return The enum numeric value on the wire for failReason.
     */
    int getFailReasonValue();
    /**
     * <code>.WifiConnectFailedReason fail_reason = 10;</code>
     * @return The failReason.
     */
    espressif.WifiConstants.WifiConnectFailedReason getFailReason();

    /**
     * <code>.WifiConnectedState connected = 11;</code>
     * @return The connected.
     */
    espressif.WifiConstants.WifiConnectedState getConnected();

    /**
     * Tells whether fail_reason, connected or neither is set, since their getters return defaults
     * when unset.
     */
    espressif.WifiConfig.RespGetStatus.StateCase getStateCase();
  }
  /**
   * <pre>
   * Resp: get sta status
   * </pre>
   *
   * Protobuf type {@code RespGetStatus}
   */
  public  static final class RespGetStatus extends
      com.google.protobuf.GeneratedMessageLite<
          RespGetStatus, RespGetStatus.Builder> implements
      // @@protoc_insertion_point(message_implements:RespGetStatus)
      RespGetStatusOrBuilder {
    /**
     * Starts with status and station state at raw 0 and no state member.
     */
    private RespGetStatus() {
    }
    /**
     * 10 when fail_reason is set, 11 when connected is set, 0 otherwise; getters cast state_
     * according to it.
     */
    private int stateCase_ = 0;
    /**
     * Holds a boxed Integer for fail_reason or a WifiConnectedState message for connected, so its
     * runtime type depends on stateCase_.
     */
    private java.lang.Object state_;
    /**
     * Names the state oneof members by field number.
     */
    public enum StateCase
        implements com.google.protobuf.Internal.EnumLite {
      FAIL_REASON(10),
      CONNECTED(11),
      /**
       * Matches a stateCase_ of 0.
       */
      STATE_NOT_SET(0);
      private final int value;
      private StateCase(int value) {
        this.value = value;
      }
      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static StateCase valueOf(int value) {
        // Deprecated alias of forNumber.
        return forNumber(value);
      }

      /**
       * Numbers other than 0, 10 and 11 yield null; for example, 12 gives null.
       */
      public static StateCase forNumber(int value) {
        switch (value) {
          case 10: return FAIL_REASON;
          case 11: return CONNECTED;
          case 0: return STATE_NOT_SET;
          default: return null;
        }
      }
      public int getNumber() {
        return this.value;
      }
    };

    /**
     * Converts the stored number on each call.
     */
    public StateCase
    getStateCase() {
      return StateCase.forNumber(
          stateCase_);
    }

    /**
     * Clears both the case and the object together.
     */
    private void clearState() {
      stateCase_ = 0;
      state_ = null;
    }

    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Raw status number, kept as read.
     */
    private int status_;
    /**
     * <code>.Status status = 1;</code>
     * @return The enum numeric value on the wire for status.
     */
    @java.lang.Override
    public int getStatusValue() {
      // Raw status value.
      return status_;
    }
    /**
     * <code>.Status status = 1;</code>
     * @return The status.
     */
    @java.lang.Override
    public espressif.Constants.Status getStatus() {
      // Numbers unknown to Status become UNRECOGNIZED.
      @SuppressWarnings("deprecation")
      espressif.Constants.Status result = espressif.Constants.Status.forNumber(status_);
      return result == null ? espressif.Constants.Status.UNRECOGNIZED : result;
    }
    /**
     * <code>.Status status = 1;</code>
     * @param value The enum numeric value on the wire for status to set.
     */
    private void setStatusValue(int value) {
      // Stores any int.
      status_ = value;
    }
    /**
     * <code>.Status status = 1;</code>
     * @param value The status to set.
     */
    private void setStatus(espressif.Constants.Status value) {
      // Null throws NullPointerException.
      value.getClass();
      status_ = value.getNumber();
    }
    /**
     * <code>.Status status = 1;</code>
     */
    private void clearStatus() {

      // Raw 0, treated as absent when merging.
      status_ = 0;
    }

    public static final int STA_STATE_FIELD_NUMBER = 2;
    /**
     * Raw station-state number, stored unchecked so unknown states survive re-serialization.
     */
    private int staState_;
    /**
     * <code>.WifiStationState sta_state = 2;</code>
     * @return The enum numeric value on the wire for staState.
     */
    @java.lang.Override
    public int getStaStateValue() {
      // Returns the raw station state.
      return staState_;
    }
    /**
     * <code>.WifiStationState sta_state = 2;</code>
     * @return The staState.
     */
    @java.lang.Override
    public espressif.WifiConstants.WifiStationState getStaState() {
      // Unknown raw numbers become UNRECOGNIZED; getStaStateValue still returns them.
      @SuppressWarnings("deprecation")
      espressif.WifiConstants.WifiStationState result = espressif.WifiConstants.WifiStationState.forNumber(staState_);
      return result == null ? espressif.WifiConstants.WifiStationState.UNRECOGNIZED : result;
    }
    /**
     * <code>.WifiStationState sta_state = 2;</code>
     * @param value The enum numeric value on the wire for staState to set.
     */
    private void setStaStateValue(int value) {
      // Stores any number unchecked.
      staState_ = value;
    }
    /**
     * <code>.WifiStationState sta_state = 2;</code>
     * @param value The staState to set.
     */
    private void setStaState(espressif.WifiConstants.WifiStationState value) {
      // Rejects null before writing.
      value.getClass();
      staState_ = value.getNumber();
    }
    /**
     * <code>.WifiStationState sta_state = 2;</code>
     */
    private void clearStaState() {

      // Raw 0, which VISIT treats as no value.
      staState_ = 0;
    }

    public static final int FAIL_REASON_FIELD_NUMBER = 10;
    /**
     * <code>.WifiConnectFailedReason fail_reason = 10;</code>
     * @return The enum numeric value on the wire for failReason.
     */
    @java.lang.Override
    public int getFailReasonValue() {
      // Unboxes the stored Integer only under case 10; the case check prevents casting a
      // WifiConnectedState to Integer.
      if (stateCase_ == 10) {
        return (java.lang.Integer) state_;
      }
      // Returns raw 0 when fail_reason is not the active member.
      return 0;
    }
    /**
     * <code>.WifiConnectFailedReason fail_reason = 10;</code>
     * @return The failReason.
     */
    @java.lang.Override
    public espressif.WifiConstants.WifiConnectFailedReason getFailReason() {
      // Maps the stored raw reason only when case 10 is active; a number the enum lacks becomes
      // UNRECOGNIZED.
      if (stateCase_ == 10) {
        @SuppressWarnings("deprecation")
        espressif.WifiConstants.WifiConnectFailedReason result = espressif.WifiConstants.WifiConnectFailedReason.forNumber(
            (java.lang.Integer) state_);
        return result == null ? espressif.WifiConstants.WifiConnectFailedReason.UNRECOGNIZED : result;
      }
      // When fail_reason is unset this returns the fixed constant AuthError, so callers must check
      // getStateCase before treating AuthError as a real failure.
      return espressif.WifiConstants.WifiConnectFailedReason.AuthError;
    }
    /**
     * <code>.WifiConnectFailedReason fail_reason = 10;</code>
     * @param value The enum numeric value on the wire for failReason to set.
     */
    private void setFailReasonValue(int value) {
      // Switching the case to 10 drops a connected message that was active; the raw number is
      // boxed into state_.
      stateCase_ = 10;
      state_ = value;
    }
    /**
     * <code>.WifiConnectFailedReason fail_reason = 10;</code>
     * @param value The failReason to set.
     */
    private void setFailReason(espressif.WifiConstants.WifiConnectFailedReason value) {
      // Null is rejected first; the enum's number is then boxed into state_.
      value.getClass();
      state_ = value.getNumber();
      stateCase_ = 10;
    }
    /**
     * <code>.WifiConnectFailedReason fail_reason = 10;</code>
     */
    private void clearFailReason() {
      // Clears only when fail_reason is active.
      if (stateCase_ == 10) {
        stateCase_ = 0;
        state_ = null;
      }
    }

    public static final int CONNECTED_FIELD_NUMBER = 11;
    /**
     * <code>.WifiConnectedState connected = 11;</code>
     * @return The connected.
     */
    @java.lang.Override
    public espressif.WifiConstants.WifiConnectedState getConnected() {
      // Casts only under case 11; otherwise returns the default connected state.
      if (stateCase_ == 11) {
         return (espressif.WifiConstants.WifiConnectedState) state_;
      }
      return espressif.WifiConstants.WifiConnectedState.getDefaultInstance();
    }
    /**
     * <code>.WifiConnectedState connected = 11;</code>
     */
    private void setConnected(espressif.WifiConstants.WifiConnectedState value) {
      // Null throws NullPointerException; a valid value replaces any fail_reason.
      value.getClass();
      state_ = value;
      stateCase_ = 11;
    }
    /**
     * <code>.WifiConnectedState connected = 11;</code>
     */
    private void setConnected(
        espressif.WifiConstants.WifiConnectedState.Builder builderForValue) {
      // Stores the built connected state under case 11.
      state_ = builderForValue.build();
      stateCase_ = 11;
    }
    /**
     * <code>.WifiConnectedState connected = 11;</code>
     */
    private void mergeConnected(espressif.WifiConstants.WifiConnectedState value) {
      // Merges into an existing non-default connected state, or otherwise stores the argument,
      // replacing any fail_reason.
      if (stateCase_ == 11 &&
          state_ != espressif.WifiConstants.WifiConnectedState.getDefaultInstance()) {
        // Merged through a builder copy, so the old object is not changed.
        state_ = espressif.WifiConstants.WifiConnectedState.newBuilder((espressif.WifiConstants.WifiConnectedState) state_)
            .mergeFrom(value).buildPartial();
      } else {
        state_ = value;
      }
      stateCase_ = 11;
    }
    /**
     * <code>.WifiConnectedState connected = 11;</code>
     */
    private void clearConnected() {
      // Clears only when connected is active.
      if (stateCase_ == 11) {
        stateCase_ = 0;
        state_ = null;
      }
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Status is omitted when it equals Success's number.
      if (status_ != espressif.Constants.Status.Success.getNumber()) {
        output.writeEnum(1, status_);
      }
      // Station state is omitted when it equals Connected's number, so a success-and-connected
      // reply may hold only its state member.
      if (staState_ != espressif.WifiConstants.WifiStationState.Connected.getNumber()) {
        output.writeEnum(2, staState_);
      }
      // fail_reason is written whenever it is active, whatever its value, so the receiver can tell
      // it was chosen.
      if (stateCase_ == 10) {
        output.writeEnum(10, ((java.lang.Integer) state_));
      }
      // The connected message is written whenever active, even if empty.
      if (stateCase_ == 11) {
        output.writeMessage(11, (espressif.WifiConstants.WifiConnectedState) state_);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Uses the cached size if present.
      if (size != -1) return size;

      size = 0;
      // Same omission rule for status as writeTo.
      if (status_ != espressif.Constants.Status.Success.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, status_);
      }
      // Same omission rule for station state as writeTo.
      if (staState_ != espressif.WifiConstants.WifiStationState.Connected.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, staState_);
      }
      // Enum cost of tag plus varint; a reason number of 3 costs 2 bytes.
      if (stateCase_ == 10) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(10, ((java.lang.Integer) state_));
      }
      // Tag, length and nested size; an empty connected state costs 2 bytes.
      if (stateCase_ == 11) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(11, (espressif.WifiConstants.WifiConnectedState) state_);
      }
      // Cached without later invalidation in this class.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Whole-ByteString parse into a status response.
     */
    public static espressif.WifiConfig.RespGetStatus parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Registry has no effect here.
     */
    public static espressif.WifiConfig.RespGetStatus parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Whole array parsed as one response.
     */
    public static espressif.WifiConfig.RespGetStatus parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Array parse with a registry.
     */
    public static espressif.WifiConfig.RespGetStatus parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end.
     */
    public static espressif.WifiConfig.RespGetStatus parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Stream parse with a registry.
     */
    public static espressif.WifiConfig.RespGetStatus parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read.
     */
    public static espressif.WifiConfig.RespGetStatus parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    /**
     * Length-prefixed read with a registry.
     */
    public static espressif.WifiConfig.RespGetStatus parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Coded-stream parse.
     */
    public static espressif.WifiConfig.RespGetStatus parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Coded-stream parse with a registry.
     */
    public static espressif.WifiConfig.RespGetStatus parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder starting with raw zeros and no state member.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's non-zero enums and its state member into a fresh builder.
     */
    public static Builder newBuilder(espressif.WifiConfig.RespGetStatus prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * Resp: get sta status
     * </pre>
     *
     * Protobuf type {@code RespGetStatus}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          espressif.WifiConfig.RespGetStatus, Builder> implements
        // @@protoc_insertion_point(builder_implements:RespGetStatus)
        espressif.WifiConfig.RespGetStatusOrBuilder {
      // Construct using espressif.WifiConfig.RespGetStatus.newBuilder()
      private Builder() {
        // Working copy begins at the default and is copied before each change.
        super(DEFAULT_INSTANCE);
      }

      @java.lang.Override
      public StateCase
          getStateCase() {
        // Reads the working copy's state case.
        return instance.getStateCase();
      }

      public Builder clearState() {
        // Drops whichever state member is active in the working copy.
        copyOnWrite();
        ((RespGetStatus) instance).clearState();
        return this;
      }


      /**
       * <code>.Status status = 1;</code>
       * @return The enum numeric value on the wire for status.
       */
      @java.lang.Override
      public int getStatusValue() {
        // Raw status from the working copy.
        return instance.getStatusValue();
      }
      /**
       * <code>.Status status = 1;</code>
       * @param value The enum numeric value on the wire for status to set.
       * @return This builder for chaining.
       */
      public Builder setStatusValue(int value) {
        // Unchecked raw set.
        copyOnWrite();
        ((RespGetStatus) instance).setStatusValue(value);
        return this;
      }
      /**
       * <code>.Status status = 1;</code>
       * @return The status.
       */
      @java.lang.Override
      public espressif.Constants.Status getStatus() {
        // Enum view of the status.
        return instance.getStatus();
      }
      /**
       * <code>.Status status = 1;</code>
       * @param value The status to set.
       * @return This builder for chaining.
       */
      public Builder setStatus(espressif.Constants.Status value) {
        // A null argument throws NullPointerException.
        copyOnWrite();
        ((RespGetStatus) instance).setStatus(value);
        return this;
      }
      /**
       * <code>.Status status = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearStatus() {
        // Raw status back to 0.
        copyOnWrite();
        ((RespGetStatus) instance).clearStatus();
        return this;
      }

      /**
       * <code>.WifiStationState sta_state = 2;</code>
       * @return The enum numeric value on the wire for staState.
       */
      @java.lang.Override
      public int getStaStateValue() {
        // Raw station state.
        return instance.getStaStateValue();
      }
      /**
       * <code>.WifiStationState sta_state = 2;</code>
       * @param value The enum numeric value on the wire for staState to set.
       * @return This builder for chaining.
       */
      public Builder setStaStateValue(int value) {
        // Stores any raw station state.
        copyOnWrite();
        ((RespGetStatus) instance).setStaStateValue(value);
        return this;
      }
      /**
       * <code>.WifiStationState sta_state = 2;</code>
       * @return The staState.
       */
      @java.lang.Override
      public espressif.WifiConstants.WifiStationState getStaState() {
        // Enum view of the station state.
        return instance.getStaState();
      }
      /**
       * <code>.WifiStationState sta_state = 2;</code>
       * @param value The staState to set.
       * @return This builder for chaining.
       */
      public Builder setStaState(espressif.WifiConstants.WifiStationState value) {
        // Null throws NullPointerException.
        copyOnWrite();
        ((RespGetStatus) instance).setStaState(value);
        return this;
      }
      /**
       * <code>.WifiStationState sta_state = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearStaState() {
        // Raw station state back to 0.
        copyOnWrite();
        ((RespGetStatus) instance).clearStaState();
        return this;
      }

      /**
       * <code>.WifiConnectFailedReason fail_reason = 10;</code>
       * @return The enum numeric value on the wire for failReason.
       */
      @java.lang.Override
      public int getFailReasonValue() {
        // 0 unless fail_reason is active.
        return instance.getFailReasonValue();
      }
      /**
       * <code>.WifiConnectFailedReason fail_reason = 10;</code>
       * @param value The enum numeric value on the wire for failReason to set.
       * @return This builder for chaining.
       */
      public Builder setFailReasonValue(int value) {
        // Selects fail_reason with any raw number, replacing connected.
        copyOnWrite();
        ((RespGetStatus) instance).setFailReasonValue(value);
        return this;
      }
      /**
       * <code>.WifiConnectFailedReason fail_reason = 10;</code>
       * @return The failReason.
       */
      @java.lang.Override
      public espressif.WifiConstants.WifiConnectFailedReason getFailReason() {
        // AuthError when unset; check getStateCase.
        return instance.getFailReason();
      }
      /**
       * <code>.WifiConnectFailedReason fail_reason = 10;</code>
       * @param value The failReason to set.
       * @return This builder for chaining.
       */
      public Builder setFailReason(espressif.WifiConstants.WifiConnectFailedReason value) {
        // Selects fail_reason from an enum constant; null is rejected.
        copyOnWrite();
        ((RespGetStatus) instance).setFailReason(value);
        return this;
      }
      /**
       * <code>.WifiConnectFailedReason fail_reason = 10;</code>
       * @return This builder for chaining.
       */
      public Builder clearFailReason() {
        // Clears only an active fail_reason.
        copyOnWrite();
        ((RespGetStatus) instance).clearFailReason();
        return this;
      }

      /**
       * <code>.WifiConnectedState connected = 11;</code>
       * @return The connected.
       */
      @java.lang.Override
      public espressif.WifiConstants.WifiConnectedState getConnected() {
        // Default connected state unless case 11.
        return instance.getConnected();
      }
      /**
       * <code>.WifiConnectedState connected = 11;</code>
       */
      public Builder setConnected(espressif.WifiConstants.WifiConnectedState value) {
        // Selects connected, dropping any fail_reason.
        copyOnWrite();
        ((RespGetStatus) instance).setConnected(value);
        return this;
        }
      /**
       * <code>.WifiConnectedState connected = 11;</code>
       */
      public Builder setConnected(
          espressif.WifiConstants.WifiConnectedState.Builder builderForValue) {
        // Stores the built connected state.
        copyOnWrite();
        ((RespGetStatus) instance).setConnected(builderForValue);
        return this;
      }
      /**
       * <code>.WifiConnectedState connected = 11;</code>
       */
      public Builder mergeConnected(espressif.WifiConstants.WifiConnectedState value) {
        // Merges into an existing connected state or stores the argument.
        copyOnWrite();
        ((RespGetStatus) instance).mergeConnected(value);
        return this;
      }
      /**
       * <code>.WifiConnectedState connected = 11;</code>
       */
      public Builder clearConnected() {
        // Clears only an active connected member.
        copyOnWrite();
        ((RespGetStatus) instance).clearConnected();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:RespGetStatus)
    }
    /**
     * Library dispatch for the status response.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh mutable instance.
          return new espressif.WifiConfig.RespGetStatus();
        }
        case IS_INITIALIZED: {
          // Non-null for every query, since nothing is required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          // Builder creation.
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          espressif.WifiConfig.RespGetStatus other = (espressif.WifiConfig.RespGetStatus) arg1;
          // A non-zero status from the other side wins under merge.
          status_ = visitor.visitInt(status_ != 0, status_, other.status_ != 0, other.status_);
          // A non-zero station state from the other side wins under merge; a zero keeps ours.
          staState_ = visitor.visitInt(staState_ != 0, staState_, other.staState_ != 0, other.staState_);
          // Visits only the state member the other side has.
          switch (other.getStateCase()) {
            case FAIL_REASON: {
              // For fail_reason, the visitor combines the boxed values; under merge, the other
              // side's reason is taken.
              state_ = visitor.visitOneofInt(stateCase_ == 10, state_, other.state_);
              break;
            }
            case CONNECTED: {
              // For connected, matching cases merge the messages; otherwise the other side's
              // message is taken.
              state_ = visitor.visitOneofMessage(stateCase_ == 11, state_, other.state_);
              break;
            }
            case STATE_NOT_SET: {
              // The other side has no state, so ours stays.
              visitor.visitOneofNotSet(stateCase_ != 0);
              break;
            }
          }
          // The case number is copied separately because the visitor returns only the value.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            if (other.stateCase_ != 0) {
              stateCase_ = other.stateCase_;
            }
          }
          // Returns the updated message.
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // Registry passed on for the nested connected message.
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // Tag 0 ends parsing.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 is field 1 as a varint, the status.
                case 8: {
                  status_ = input.readEnum();
                  break;
                }
                // Tag 16 is field 2 shifted left by 3 with varint wire type, the station state.
                case 16: {
                  staState_ = input.readEnum();
                  break;
                }
                // Tag 80 is field 10 shifted left by 3 with varint wire type. The raw reason is
                // boxed into state_, replacing any connected message.
                case 80: {
                  int rawValue = input.readEnum();
                  stateCase_ = 10;
                  state_ = rawValue;
                  break;
                }
                // Tag 90 is field 11 shifted left by 3 plus wire type 2, the connected message.
                case 90: {
                  espressif.WifiConstants.WifiConnectedState.Builder subBuilder = null;
                  // A second connected record merges into an existing one.
                  if (stateCase_ == 11) {
                    subBuilder = ((espressif.WifiConstants.WifiConnectedState) state_).toBuilder();
                  }
                  // Parses the nested connected state with its own parser.
                  state_ = input.readMessage(espressif.WifiConstants.WifiConnectedState.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((espressif.WifiConstants.WifiConnectedState) state_);
                    state_ = subBuilder.buildPartial();
                  }
                  // Case is set after a successful read.
                  stateCase_ = 11;
                  break;
                }
                // Unknown fields are skipped and dropped.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse errors are wrapped with the partial message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // I/O errors are converted to the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // Continues to the final return.
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          // Shared immutable default response.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy parser creation under the class lock.
          com.google.protobuf.Parser<espressif.WifiConfig.RespGetStatus> parser = PARSER;
          if (parser == null) {
            synchronized (espressif.WifiConfig.RespGetStatus.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<espressif.WifiConfig.RespGetStatus>(
                        DEFAULT_INSTANCE);
                // Published through the volatile field.
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          // Unsupported operations throw.
          throw new UnsupportedOperationException();
      }
      // Reached after a stream merge only.
      return DEFAULT_INSTANCE;
    }


    // @@protoc_insertion_point(class_scope:RespGetStatus)
    private static final espressif.WifiConfig.RespGetStatus DEFAULT_INSTANCE;
    static {
      // Created and frozen once at class load.
      DEFAULT_INSTANCE = new RespGetStatus();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Same immutable instance every call.
     */
    public static espressif.WifiConfig.RespGetStatus getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily filled.
     */
    private static volatile com.google.protobuf.Parser<RespGetStatus> PARSER;

    public static com.google.protobuf.Parser<RespGetStatus> parser() {
      // Parser via GET_PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the get-status command, which has no fields.
   */
  public interface CmdGetStatusOrBuilder extends
      // @@protoc_insertion_point(interface_extends:CmdGetStatus)
      com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * <pre>
   * Cmd: get status
   * </pre>
   *
   * Protobuf type {@code CmdGetStatus}
   */
  public  static final class CmdGetStatus extends
      com.google.protobuf.GeneratedMessageLite<
          CmdGetStatus, CmdGetStatus.Builder> implements
      // @@protoc_insertion_point(message_implements:CmdGetStatus)
      CmdGetStatusOrBuilder {
    /**
     * Field-less message; all instances are equivalent.
     */
    private CmdGetStatus() {
    }
    /**
     * Writes nothing; inside an envelope it appears as tag 82 with length 0.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
    }

    @java.lang.Override
    public int getSerializedSize() {
      // Returns the cached size if present.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Always 0.
      size = 0;
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses bytes into the empty command, skipping any fields.
     */
    public static espressif.WifiConfig.CmdGetStatus parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Registry unused.
     */
    public static espressif.WifiConfig.CmdGetStatus parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Array parse; field bytes are discarded.
     */
    public static espressif.WifiConfig.CmdGetStatus parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Array parse with a registry.
     */
    public static espressif.WifiConfig.CmdGetStatus parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end.
     */
    public static espressif.WifiConfig.CmdGetStatus parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Stream parse with a registry.
     */
    public static espressif.WifiConfig.CmdGetStatus parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Length-prefixed read.
     */
    public static espressif.WifiConfig.CmdGetStatus parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    /**
     * Length-prefixed read with a registry.
     */
    public static espressif.WifiConfig.CmdGetStatus parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Coded-stream parse.
     */
    public static espressif.WifiConfig.CmdGetStatus parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    /**
     * Coded-stream parse with a registry.
     */
    public static espressif.WifiConfig.CmdGetStatus parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder for the empty command.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies nothing, since there are no fields.
     */
    public static Builder newBuilder(espressif.WifiConfig.CmdGetStatus prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * Cmd: get status
     * </pre>
     *
     * Protobuf type {@code CmdGetStatus}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          espressif.WifiConfig.CmdGetStatus, Builder> implements
        // @@protoc_insertion_point(builder_implements:CmdGetStatus)
        espressif.WifiConfig.CmdGetStatusOrBuilder {
      // Construct using espressif.WifiConfig.CmdGetStatus.newBuilder()
      private Builder() {
        // Working copy starts at the default.
        super(DEFAULT_INSTANCE);
      }


      // @@protoc_insertion_point(builder_scope:CmdGetStatus)
    }
    /**
     * Library dispatch for the empty command.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance.
          return new espressif.WifiConfig.CmdGetStatus();
        }
        case IS_INITIALIZED: {
          // Non-null for every query.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          // Builder creation.
          return new Builder();
        }
        case VISIT: {
          // No fields to visit.
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // Skips every tag until the input ends.
          try {
            boolean done = false;
            while (!done) {
              // Tag 0 ends the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // All non-zero tags are skipped; an end-group tag stops the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partial message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // I/O errors become the protocol exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // Falls to the final return.
          break;
        }
        case GET_DEFAULT_INSTANCE: {
          // Shared empty command.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy parser creation under the class lock.
          com.google.protobuf.Parser<espressif.WifiConfig.CmdGetStatus> parser = PARSER;
          if (parser == null) {
            synchronized (espressif.WifiConfig.CmdGetStatus.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<espressif.WifiConfig.CmdGetStatus>(
                        DEFAULT_INSTANCE);
                // Published through the volatile field.
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          // Unsupported operations throw.
          throw new UnsupportedOperationException();
      }
      // Reached after a stream merge only.
      return DEFAULT_INSTANCE;
    }


    // @@protoc_insertion_point(class_scope:CmdGetStatus)
    private static final espressif.WifiConfig.CmdGetStatus DEFAULT_INSTANCE;
    static {
      // Created and frozen once.
      DEFAULT_INSTANCE = new CmdGetStatus();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Same instance every call.
     */
    public static espressif.WifiConfig.CmdGetStatus getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Lazily filled.
     */
    private static volatile com.google.protobuf.Parser<CmdGetStatus> PARSER;

    public static com.google.protobuf.Parser<CmdGetStatus> parser() {
      // Parser via GET_PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * Protobuf enum {@code WiFiConfigMsgType}
   */
  public enum WiFiConfigMsgType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>TypeCmdGetStatus = 0;</code>
     */
    TypeCmdGetStatus(0),
    /**
     * <code>TypeRespGetStatus = 1;</code>
     */
    TypeRespGetStatus(1),
    /**
     * <code>TypeCmdSetConfig = 2;</code>
     */
    TypeCmdSetConfig(2),
    /**
     * <code>TypeRespSetConfig = 3;</code>
     */
    TypeRespSetConfig(3),
    /**
     * <code>TypeCmdApplyConfig = 4;</code>
     */
    TypeCmdApplyConfig(4),
    /**
     * <code>TypeRespApplyConfig = 5;</code>
     */
    TypeRespApplyConfig(5),
    /**
     * Returned by getMsg for raw numbers this enum lacks; forNumber never yields it, and its own
     * number is -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>TypeCmdGetStatus = 0;</code>
     */
    public static final int TypeCmdGetStatus_VALUE = 0;
    /**
     * <code>TypeRespGetStatus = 1;</code>
     */
    public static final int TypeRespGetStatus_VALUE = 1;
    /**
     * <code>TypeCmdSetConfig = 2;</code>
     */
    public static final int TypeCmdSetConfig_VALUE = 2;
    /**
     * <code>TypeRespSetConfig = 3;</code>
     */
    public static final int TypeRespSetConfig_VALUE = 3;
    /**
     * <code>TypeCmdApplyConfig = 4;</code>
     */
    public static final int TypeCmdApplyConfig_VALUE = 4;
    /**
     * <code>TypeRespApplyConfig = 5;</code>
     */
    public static final int TypeRespApplyConfig_VALUE = 5;


    /**
     * Returns the stored number, which for UNRECOGNIZED is -1.
     */
    @java.lang.Override
    public final int getNumber() {
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static WiFiConfigMsgType valueOf(int value) {
      // Deprecated alias of forNumber.
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static WiFiConfigMsgType forNumber(int value) {
      // Maps 0 to 5 to their constants and gives null for anything else; for example, 6 and -1
      // both give null.
      switch (value) {
        case 0: return TypeCmdGetStatus;
        case 1: return TypeRespGetStatus;
        case 2: return TypeCmdSetConfig;
        case 3: return TypeRespSetConfig;
        case 4: return TypeCmdApplyConfig;
        case 5: return TypeRespApplyConfig;
        default: return null;
      }
    }

    /**
     * Exposes the lookup map that the protocol-buffer library uses to turn numbers into constants.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<WiFiConfigMsgType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Single shared map whose lookups delegate to forNumber, so both paths give the same results,
     * including null for unknown numbers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        WiFiConfigMsgType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<WiFiConfigMsgType>() {
            @java.lang.Override
            public WiFiConfigMsgType findValueByNumber(int number) {
              return WiFiConfigMsgType.forNumber(number);
            }
          };

    /**
     * The wire number of each constant, fixed at construction.
     */
    private final int value;

    /**
     * Enum constructor storing the wire number that getNumber reports.
     */
    private WiFiConfigMsgType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:WiFiConfigMsgType)
  }


  // @@protoc_insertion_point(outer_class_scope)
}
