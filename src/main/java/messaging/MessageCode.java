/*
 * Wraps an int code in three shared instances made in the static block, whose codes 104, 105 and
 * 110 equal those of WM_NFY_TYPING, WM_NFY_IDLE and WM_NFY_TXTENTRD.
 */
package messaging;

public class MessageCode{

   public static final MessageCode typing;
    public static final MessageCode  idle;


   public static final MessageCode textEntered;

    public MessageCode(int code) {
        this.code = code;
    }

    public int code;

    public  int getCode(){
        return this.code;
    }

   static {
      typing = new MessageCode(104);
      idle = new MessageCode(105);
      textEntered = new MessageCode(110);
   }
}
