package android.support.v4.app;

/**
 * Treats a SecurityException thrown while dequeuing work as if there were no more work.
 */
public abstract class FixJobIntentService extends JobIntentService {
    @Override
    JobIntentService.GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        }catch (SecurityException e){
            // Null is the no-more-work signal, so processing stops here instead of failing.
            return null;
        }
    }
}
