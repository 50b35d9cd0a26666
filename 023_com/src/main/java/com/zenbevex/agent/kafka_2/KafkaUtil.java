/*
 * Turns Kafka sends and polled batches into agent reports. On the producer side,
 * processSendMessage reports a send as an external message-produce call. On the consumer side,
 * processMessage walks a polled batch and reads the propagation headers the producer added. It
 * also totals serialized sizes per topic, names the action after the topics, reports the consume
 * and hands the request metadata to the action. The int and byte helpers encode the port header on
 * send and decode it on receive.
 */
package com.zenbevex.agent.kafka_2;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.datastore.DestinationType;
import com.calvevo.api.agent.datastore.MessageConsumeParameters;
import com.calvevo.api.agent.datastore.MessageProduceParameters;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.common.header.Header;

public abstract class KafkaUtil {

    private static final String KAFKA = "Kafka";
    private static final String TYPE_TOPIC = "Topic";

    /**
     * action命名
     *
     * @param topicName topic名称
     */
    public static void nameAction(String topicName) {
        // Names the current action from the fixed parts Kafka and Topic plus the given topic name,
        // at FRAMEWORK_LOW priority.
        AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_LOW, true, KAFKA, TYPE_TOPIC, topicName);
    }

    /**
     * 处理发送消息, 以外部调用上报
     *
     * @param destName    消息目的地，topic的名字
     * @param host        MQ server的地址
     * @param port        MQ server的端口
     * @param headers     额外的头信息
     * @param tracedMethod tracedMethod
     * @param bytes       消息大小
     */
    public static void processSendMessage(String destName,
                                          String host,
                                          int port,
                                          Map<String, Object> headers,
                                          TracedMethod tracedMethod,
                                          Integer bytes) {
        // Any failure while building or reporting the parameters is logged at debug and swallowed,
        // so the caller's send continues.
        try {
            tracedMethod.reportAsExternal(MessageProduceParameters.library(KAFKA, host, port)
                    .destinationType(DestinationType.NAMED_TOPIC)
                    .destinationName(destName)
                    .outboundHeaders(new OutboundWrapper(headers))
                    .byteSize(bytes)
                    .build());
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug(throwable, "com.zenbevex.agent.plugin.kafka_2.KafkaUtil method processSendMessage error: {}", throwable.getMessage());
        }
    }

    /**
     * 处理接收消息
     *
     * @param destName  消息目的地，topic的名字
     * @param host      MQ server的地址
     * @param port      MQ server的端口
     * @param headers   额外的头信息
     * @param tracedMethod 当前调用
     * @param bytes     消息大小
     */
    private static void processGetMessage(String destName, String host, int port, Map<String, Object> headers, TracedMethod tracedMethod, Integer bytes) {
        try {
            // Mirrors the send path but reports a consume, with the broker instance set
            // separately. A null header map yields an InboundWrapper that returns null for every
            // header.
            tracedMethod.reportAsExternal(MessageConsumeParameters.library(KAFKA)
                    .instance(host, port)
                    .destinationType(DestinationType.NAMED_TOPIC)
                    .destinationName(destName)
                    .inboundHeaders(new InboundWrapper(headers))
                    .byteSize(bytes)
                    .build());
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug(throwable, "com.zenbevex.agent.plugin.kafka_2.KafkaUtil method processGetMessage error: {}", throwable.getMessage());
        }
    }

    /**
     * int到byte[] 由高位到低位
     */
    public static byte[] int2ByteArray(int i) {
        // Big-endian order, high byte first: 9092 (0x2384) becomes {0x00, 0x00, 0x23, 0x84}. The
        // producer stores this array as the port header.
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }

    /**
     * byte[]转int
     */
    private static int bytes2Int(byte[] bytes) {
        // Reads the four-byte port header written by int2ByteArray. The array must hold at least
        // four elements, or an index exception is thrown.
        int num = bytes[3] & 0xFF;
        num |= ((bytes[2] << 8) & 0xFF00);
        num |= ((bytes[1] << 16) & 0xFF0000);
        num |= ((bytes[0] << 24) & 0xFF0000);

        return num;
    }

    /**
     * 处理获取消息
     */
    public static void processMessage(ConsumerRecords records, Action action, TracedMethod tracedMethod) {
        // These defaults, host UNKNOWN and port 9092, are reported when the batch carries no
        // propagation headers.
        String requestMetadata = null;
        String kafkaHost = "UNKNOWN";
        int kafkaPort = 9092;
        String topic = null;
        //记录kafka多个topic和对应的消息体大小
        HashMap<String, Integer> topicSizeMap = new HashMap<>();

        if (records != null && !records.isEmpty()) {
            for (Object record1 : records) {
                ConsumerRecord record = (ConsumerRecord) record1;
                Header[] headers = record.headers().toArray();

                //kafka批量获取消息，在取到跨进程信息之前读取记录的头信息
                if (requestMetadata == null) {

                    // Headers are scanned on each record until one carries CalvevoID. Host, port
                    // and topic are overwritten by every scanned record, so when no record has
                    // CalvevoID they come from the last record.
                    for (Header header : headers) {
                        switch (header.key()) {
                            case "CalvevoID":
                                requestMetadata = new String(header.value(), StandardCharsets.UTF_8);
                                break;
                            case "Calvevo_KafkaHost":
                                kafkaHost = new String(header.value(), StandardCharsets.UTF_8);
                                break;
                            case "Calvevo_kafkaPort":
                                kafkaPort = bytes2Int(header.value());
                                break;
                        }
                    }
                    topic = record.topic();

                }

                //记录当前topic的消息大小
                Integer topicBytesLength = topicSizeMap.getOrDefault(record.topic(), 0);
                // The key size is added only when it is positive, since Kafka reports -1 for a
                // null key. For example, key 4 and value 100 add 104, while a null key with value
                // 100 adds 100.
                topicBytesLength = topicBytesLength + (record.serializedKeySize() > 0 ? (record.serializedKeySize() + record.serializedValueSize()) : record.serializedValueSize());
                topicSizeMap.put(record.topic(), topicBytesLength);
            }
        }


        // Nothing is named or reported when the batch is null or empty, because topic is then
        // never set.
        if (topic != null) {
            StringBuilder topicBuilder = new StringBuilder(topic);
            Set<String> topicSet = topicSizeMap.keySet();
            for (String s : topicSet) {
                // Other topics are appended with & only while the current length plus the new name
                // stays under 20, and the separator is not counted. For example, orders (6) plus
                // pay (3) gives orders&pay. HashMap iteration order decides which extra topics
                // fit.
                if (!s.equals(topic) && (topicBuilder.length() + s.length()) < 20) {
                    topicBuilder.append("&").append(s);
                }
            }

            //计入该topic一批拉下来的消息的大小
            Integer byteSize = topicSizeMap.getOrDefault(topic, 0);

            //nameAction
            nameAction(topicBuilder.toString());

            //以外部资源处理
            processGetMessage(topic, kafkaHost, kafkaPort, null, tracedMethod, byteSize);

            // Metadata is passed to the action only after the consume is reported, and only when a
            // scanned record carried CalvevoID.
            if (requestMetadata != null) {
                action.processRequestMetadata(requestMetadata);
            }
        }

    }
}
