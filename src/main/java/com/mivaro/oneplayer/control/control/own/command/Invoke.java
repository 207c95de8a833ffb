/*
 * Holds one command and runs it on action(); call setCommand first.
 */
package com.mivaro.oneplayer.control.control.own.command;

public class Invoke
{
    public Command mCommand;

    public void action()
    {
        mCommand.execute();
    }

    public void setCommand(Command command)
    {
        mCommand = command;
    }
}
