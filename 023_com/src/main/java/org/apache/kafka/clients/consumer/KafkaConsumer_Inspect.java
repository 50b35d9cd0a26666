/*
 * Wraps KafkaConsumer.poll so that each non-empty batch is reported through
 * KafkaUtil.processMessage. When no action exists, getRootTracer creates one, together with a root
 * tracer, before the original poll runs. If message tracing is off or the batch is empty, that
 * created action is ignored. The tracer is finished on normal return and on exception. Tracing
 * failures are logged at debug and do not change the records returned.
 */
package org.apache.kafka.clients.consumer;

import com.zenbevex.agent.kafka_2.KafkaUtil;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.ExitTracer;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.apache.kafka.common.errors.WakeupException;

@SuppressWarnings("rawtypes")
@Inspect(originalName = "org.apache.kafka.clients.consumer.KafkaConsumer")
public class KafkaConsumer_Inspect<K, V> {
    private ConsumerRecords<K, V> poll(long timeoutMs, boolean includeMetadataInTimeout) {
        ExitTracer tracer = null;
        try {

            tracer = getRootTracer();
            final ConsumerRecords<K, V> records;
            try {
                // Errors from the real poll are noticed unless they are WakeupException. They are
                // then rethrown to the outer handler, which finishes the tracer with the
                // exception.
                records = (ConsumerRecords<K, V>) Inspecter.callOriginal();
            } catch (Exception e) {
                if (!(e instanceof WakeupException)) {
                    CalveVo.noticeError(e);
                }
                throw e;
            }

            try {


                // mq.enabled defaults to false, so batches are not reported unless that setting is
                // turned on.
                if ((Boolean) AgentProxy.getAgent().getConfig().getValue("mq.enabled", false)
                        && records != null && !records.isEmpty()) {
                    Action action = AgentProxy.getAgent().getAction(false);
                    if (action != null) {
                        TracedMethod tracedMethod = AgentProxy.getAgent().getTracedMethod();
                        KafkaUtil.processMessage(records, action, tracedMethod);
                        //convertToWebAction
                        action.convertToWebAction();
                    }

                } else if (tracer != null) {
                    Action currAction = AgentProxy.getAgent().getAction(false);
                    if (currAction != null) {
                        //the action was created by getRootTracer, so ignore it
                        currAction.ignore();
                    }
                }

            } catch (Exception e) {
                AgentProxy.getAgent().getLogger().debug(e, "found exception in ConsumerRecords {}", e.getMessage());
            }


            // The tracer is still finished when batch processing threw, because that block catches
            // its own exceptions.
            if (tracer != null) {
                try {
                    tracer.finish(137, null);
                } catch (Exception e) {
                    AgentProxy.getAgent().getLogger().debug(e, "tracer finished found exception");
                }
            }


            return records;
        } catch (Exception e) {
            if (tracer != null) {
                try {
                    tracer.finish(e);
                } catch (Exception ee) {
                    AgentProxy.getAgent().getLogger().debug(ee, "tracer finished with throwable found exception");
                }
            }
            throw e;
        }
    }

    /**
     * 获取当前处理对象
     *
     * @return tracer
     */
    private ExitTracer getRootTracer() {

        ExitTracer tracer = null;

        try {
            // 当前没有action时才创建
            if (AgentProxy.getAgent().getAction(false) == null) {
                //创建当前的action对象
                AgentProxy.getAgent().getAction(true);
                // A tracer is created only together with an action made here. Otherwise null is
                // returned and poll has no tracer to finish.
                tracer = AgentProxy.instrumentation.createTracer("org.apache.kafka.clients.consumer.KafkaConsumer/poll");
            }
        } catch (Exception e) {
            // Failures are logged and leave the tracer null, so the poll proceeds untraced.
            AgentProxy.getAgent().getLogger().debug(e, "found exception in ConsumerRecords createTracer{}", e.getMessage());
        }
        return tracer;
    }
}
