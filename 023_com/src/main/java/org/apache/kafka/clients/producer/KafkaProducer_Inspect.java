/*
 * Hooks KafkaProducer so that each send is traced and reported. doSend is marked @Trace.
 * partition, which receives the serialized key and value, reports the send with the cluster
 * controller's host and port and the summed byte size. It then adds CalvevoID, host and port
 * headers to the record for KafkaUtil.processMessage to read on the consumer side.
 */
package org.apache.kafka.clients.producer;

import com.zenbevex.agent.kafka_2.KafkaUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Future;

import org.apache.kafka.common.Cluster;
import org.apache.kafka.common.Node;
import org.apache.kafka.common.header.Headers;

@SuppressWarnings("rawtypes")
@Inspect(originalName = "org.apache.kafka.clients.producer.KafkaProducer")
public class KafkaProducer_Inspect<K, V> {
    @Trace
    private Future<RecordMetadata> doSend(ProducerRecord<K, V> record, Callback callback) {
        return (Future<RecordMetadata>) Inspecter.callOriginal();
    }

    private int partition(ProducerRecord<K, V> record, byte[] serializedKey, byte[] serializedValue, Cluster cluster) {
        try{
            Node node = cluster.controller();
            String host = node.host();
            int port = node.port();

            String topic = record.topic();
            KafkaUtil.nameAction(topic);
            TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
            // A null key or value counts as zero bytes.
            int byteSize = 0;
            if (serializedKey != null){
                byteSize += serializedKey.length;
            }

            if (serializedValue != null){
                byteSize += serializedValue.length;
            }

            KafkaUtil.processSendMessage(topic, host, port, null, tracedMethod, byteSize);
            // Any exception here, such as a missing action or null metadata, is logged at debug,
            // and the headers not yet added are skipped. The original partitioning still runs in
            // every case.
            String requestMetadata = AgentProxy.getAgent().getAction().getRequestMetadata();
            Headers headers = record.headers();
            headers.add("CalvevoID", requestMetadata.getBytes(StandardCharsets.UTF_8));
            headers.add("Calvevo_KafkaHost", host.getBytes(StandardCharsets.UTF_8));
            headers.add("Calvevo_kafkaPort", KafkaUtil.int2ByteArray(port));
        }catch (Exception e){
            AgentProxy.getAgent().getLogger().debug(e, "found exception in partition {}", e.getMessage());
        }

        return (Integer) Inspecter.callOriginal();
    }
}
