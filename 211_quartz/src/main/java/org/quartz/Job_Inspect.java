/*
 * Names the agent's current action after the Quartz job being run, using the job key's group and
 * name, and then hands control to the original execute through Inspecter.callOriginal.
 */
package org.quartz;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface, originalName = "org.quartz.Job")
public class Job_Inspect {

    @Trace(dispatcher = true, actionType = "background")
    public void execute(JobExecutionContext context) {
        String jobName = null;
        try {
            //获取JobKey实例
            JobKey jobKey = context.getJobDetail().getKey();
            //获取Job的分组名
            String jobGroupName = jobKey.getGroup();
            //获取Job的名称
            String jobName2 = jobKey.getName();
            // For example, group "DEFAULT" and name "report" give "DEFAULT/report".
            jobName = jobGroupName + "/" + jobName2;
        } catch (Throwable e) {
            // Any failure while reading the context, job detail or key falls back to this class's
            // name plus "/execute".
            jobName = getClass().getName() + "/execute";
        }

        try {
            // Naming errors are only logged at debug level, so they cannot stop the job.
            Action action = AgentProxy.getAgent().getAction(true);
            action.setActionName(ActionNamePriority.FRAMEWORK_HIGH, false, "Job", jobName);
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "Job.execute setActionName failed");
        }
        // Outside both try blocks, the original job runs even when naming failed.
        Inspecter.callOriginal();
    }
}
