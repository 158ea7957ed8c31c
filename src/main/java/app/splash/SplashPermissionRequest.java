package app.splash;

import app.common.permission.request.PermissionRequest;

import com.belbedex.app.SplashActivity;

import java.util.List;

/**
 * 权限请求对象
 */
public class SplashPermissionRequest extends PermissionRequest<List<String>> {
    public SplashPermissionRequest(SplashActivity activity) {
    }
}
