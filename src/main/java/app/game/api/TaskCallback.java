/*
 * Three reports: a task's reward, a finished install, and an identity submission.
 */
package app.game.api;

public interface TaskCallback<T> {
    void reportReward(T task);

    void reportInstallFinish(String pkg, String channel);

    void submitIdCard(String name, String idCard);
}
