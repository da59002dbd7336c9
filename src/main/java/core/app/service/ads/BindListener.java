package core.app.service.ads;

public interface BindListener {
    void onBindResult(String username, String nickname, String image);
}
