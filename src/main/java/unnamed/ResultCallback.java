package unnamed;

public interface ResultCallback {
   public void onResult(ResultData data);
}
