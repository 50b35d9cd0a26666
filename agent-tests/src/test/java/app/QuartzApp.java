package app;

import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/** A Quartz scheduler (in memory, one thread) runs one job once, which fails. */
public class QuartzApp {
    static final CountDownLatch RAN = new CountDownLatch(1);

    public static void main(String[] args) throws Exception {
        Actions.listen();
        Properties properties = new Properties();
        properties.setProperty("org.quartz.threadPool.threadCount", "1");
        properties.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
        properties.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
        Scheduler scheduler = new StdSchedulerFactory(properties).getScheduler();
        scheduler.start();
        scheduler.scheduleJob(JobBuilder.newJob(ReportJob.class).withIdentity("nightly", "reports").build(),
                TriggerBuilder.newTrigger().startNow().build());
        System.out.println("job ran: " + RAN.await(10, TimeUnit.SECONDS));
        Actions.print(1);
        scheduler.shutdown(true);
    }

    public static class ReportJob implements Job {
        @Override
        public void execute(JobExecutionContext context) throws JobExecutionException {
            System.out.println("job " + context.getJobDetail().getKey() + " on " + Thread.currentThread().getName());
            RAN.countDown();
            throw new JobExecutionException("report failed");
        }
    }
}
